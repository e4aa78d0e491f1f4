/*
 * Saved state for a suspended performRequest call: three objects, three strings, two ints, a long
 * and a context, alongside the owner, the latest result and a state word. invokeSuspend stores the
 * result and re-enters performRequest with this object.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

public final class LargeCallContinuation extends ContinuationImpl {
    public ContactRepository owner;
    public final ContactRepository repository;
    public Object result;
    public int state;

    public Object firstValue;

    public Object secondValue;

    public Object thirdValue;

    public Context context;
    public long longValue;
    public int firstNumber;
    public int secondNumber;

    public String firstText;

    public String secondText;

    public String thirdText;

    public LargeCallContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.repository = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // All nine parameters are passed as null or zero, so resumed work depends on the fields
        // held here.
        return this.repository.performRequest(null, null, null, 0, null, 0, null, null, this);
    }
}
