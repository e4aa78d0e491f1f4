package app.contacts;

import android.content.Context;

import com.melnerio.model.OfflineCallingCountry;

import s8.f_2;

import u8.c_2;

public final class OfflineCountriesContinuation extends c_2 {
    public Context context;
    public OfflineCallingCountry[] countries;
    public ContactRepository owner;
    /**
     * Holds loadOfflineCountries' countries, context and owner across suspension.
     */
    public final ContactRepository repository;
    public Object result;
    public int state;

    public OfflineCountriesContinuation(ContactRepository contactRepository, f_2 continuation) {
        super(continuation);
        this.repository = contactRepository;
    }

    @Override
    public final Object f(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption; loadOfflineCountries is re-entered with null arguments
        // and this object.
        this.state |= Integer.MIN_VALUE;
        return this.repository.loadOfflineCountries(null, null, this);
    }
}
