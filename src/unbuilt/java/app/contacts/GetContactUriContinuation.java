/*
 * Carries the resume state of ContactRepository.getContactUri, with no extra slots. On resume,
 * invokeSuspend saves the incoming value, flags label and re-enters getContactUri with two null
 * arguments and this continuation.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetContactUriContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ContactRepository this$0;

    public GetContactUriContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets just the top bit; a label of 0 becomes 0x80000000.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getContactUri(null, null, this);
    }
}
