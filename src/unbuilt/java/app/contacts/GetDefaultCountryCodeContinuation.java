/*
 * Carries the resume state of ContactRepository.getDefaultCountryCode, holding only result and
 * label. On resume, invokeSuspend saves the incoming value, flags label and calls
 * getDefaultCountryCode again with a null argument and itself.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetDefaultCountryCodeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ContactRepository this$0;

    public GetDefaultCountryCodeContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, so whatever step number label already held stays in its low
        // bits.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getDefaultCountryCode(null, this);
    }
}
