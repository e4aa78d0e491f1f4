/*
 * Carries the suspended state of ContactRepository.getContactByNumber, with one repository slot
 * and one Context slot. On resume, invokeSuspend stores the value, flags label and calls
 * getContactByNumber again with null for both arguments and itself.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

public final class GetContactByNumberContinuation extends ContinuationImpl {
    public ContactRepository L$0;
    public Context L$1;
    public Object result;
    public int label;
    public final ContactRepository this$0;

    public GetContactByNumberContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit leaves the low bits intact, so the step number in label is kept
        // alongside the flag.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getContactByNumber(null, null, this);
    }
}
