/*
 * Carries the resume state of ContactRepository.getDistinctCountryCodes, with one ArrayList slot
 * that lasts across resumptions. On resume, invokeSuspend stores the value, flags label and
 * re-enters getDistinctCountryCodes with itself as its only argument.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayList;

public final class GetDistinctCountryCodesContinuation extends ContinuationImpl {
    public ArrayList L$0;
    public Object result;
    public int label;
    public final ContactRepository this$0;

    public GetDistinctCountryCodesContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit keeps the existing step bits; label 3 becomes 0x80000003.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getDistinctCountryCodes(this);
    }
}
