/*
 * Saved state for a suspended loadOfflineCountries call: the context, a country array, the owner,
 * the latest result and a state word. invokeSuspend records the result and calls
 * loadOfflineCountries again with this object.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import com.melnerio.model.OfflineCallingCountry;

public final class OfflineCountriesContinuation extends ContinuationImpl {
    public Context context;
    public OfflineCallingCountry[] countries;
    public ContactRepository owner;
    public final ContactRepository repository;
    public Object result;
    public int state;

    public OfflineCountriesContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.repository = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit of state is set; the lower 31 bits stay as they were.
        this.state |= Integer.MIN_VALUE;
        return this.repository.loadOfflineCountries(null, null, this);
    }
}
