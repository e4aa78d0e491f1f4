/*
 * Saved key, latest result and state word for a suspended loadByKey call. invokeSuspend stores the
 * result, sets the sign bit of state and calls loadByKey with null arguments and this object.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryKeyContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public final ContactRepository repository;
    public int state;

    public RepositoryKeyContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.repository = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.repository.loadByKey(null, null, this);
    }
}
