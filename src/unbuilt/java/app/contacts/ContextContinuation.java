/*
 * Keeps the saved context, owner, latest result and a state word for a suspended loadForContext
 * call, which invokeSuspend re-enters with this object.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

public final class ContextContinuation extends ContinuationImpl {
    public Context context;
    public ContactRepository owner;
    public final ContactRepository repository;
    public Object result;
    public int state;

    public ContextContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.repository = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR with Integer.MIN_VALUE sets only the sign bit and keeps every other bit of state.
        this.state |= Integer.MIN_VALUE;
        return this.repository.loadForContext(null, this);
    }
}
