package app.contacts;

import android.content.Context;

import java.util.ArrayList;

import s8.f_2;

import u8.c_2;

public final class CountryListContinuation extends c_2 {
    public ArrayList codes;
    public Context context;
    public ArrayList countries;
    public ContactRepository owner;
    /**
     * Holds loadCountryCodes' lists, context and owner across suspension.
     */
    public final ContactRepository repository;
    public Object result;
    public int state;

    public CountryListContinuation(ContactRepository contactRepository, f_2 continuation) {
        super(continuation);
        this.repository = contactRepository;
    }

    @Override
    public final Object f(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a re-entry; loadCountryCodes is called again with a null
        // first argument.
        this.state |= Integer.MIN_VALUE;
        return this.repository.loadCountryCodes(null, this);
    }
}
