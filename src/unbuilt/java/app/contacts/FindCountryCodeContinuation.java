/*
 * Carries the suspended state of ContactRepository.findCountryCode. On resume, invokeSuspend
 * records the incoming value, flags label and re-enters findCountryCode with a null argument and
 * itself as the continuation.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FindCountryCodeContinuation extends ContinuationImpl {
    public ContactRepository L$0;
    public Object result;
    public int label;
    public final ContactRepository this$0;

    public FindCountryCodeContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added; a label of 1 becomes 0x80000001, so the lower bits still
        // hold the step.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.findCountryCode(null, this);
    }
}
