package app.contacts;

import android.content.Context;

import s8.f_2;

import u8.c_2;

public final class ContextContinuation extends c_2 {
    public Context context;
    public ContactRepository owner;
    /**
     * Carries loadForContext's values across suspension. The fields are written and read by that
     * method.
     */
    public final ContactRepository repository;
    public Object result;
    public int state;

    public ContextContinuation(ContactRepository contactRepository, f_2 continuation) {
        super(continuation);
        this.repository = contactRepository;
    }

    @Override
    public final Object f(Object obj) {
        this.result = obj;
        // The sign bit flags the following call as a re-entry, not a fresh request.
        this.state |= Integer.MIN_VALUE;
        return this.repository.loadForContext(null, this);
    }
}
