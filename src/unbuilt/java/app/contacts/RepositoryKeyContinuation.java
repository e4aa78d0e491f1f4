package app.contacts;

import s8.f_2;

import u8.c_2;

public final class RepositoryKeyContinuation extends c_2 {
    public String key;
    public Object result;
    public final ContactRepository repository;
    public int state;

    public RepositoryKeyContinuation(ContactRepository contactRepository, f_2 continuation) {
        super(continuation);
        this.repository = contactRepository;
    }

    @Override
    public final Object f(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption. loadByKey is re-entered with null
        // arguments and this object.
        this.state |= Integer.MIN_VALUE;
        return this.repository.loadByKey(null, null, this);
    }
}
