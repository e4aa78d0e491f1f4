/*
 * Saved state for a suspended loadCountryCodes call: two lists, the context, the owner, the latest
 * result and a state word. invokeSuspend stores the result and calls loadCountryCodes again with
 * this object.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import java.util.ArrayList;

public final class CountryListContinuation extends ContinuationImpl {
    public ArrayList codes;
    public Context context;
    public ArrayList countries;
    public ContactRepository owner;
    public final ContactRepository repository;
    public Object result;
    public int state;

    public CountryListContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.repository = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // The context argument is null, so any input needed on resume has to come from the fields
        // held here.
        return this.repository.loadCountryCodes(null, this);
    }
}
