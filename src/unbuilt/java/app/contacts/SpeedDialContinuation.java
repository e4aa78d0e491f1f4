/*
 * Keeps the state of a suspended updateSpeedDial call and calls that method again when resumed,
 * with itself as the continuation.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.melnerio.model.SpeedDialClass;

public final class SpeedDialContinuation extends ContinuationImpl {

    public final ContactRepository repository;
    public SpeedDialClass speedDial;
    public ContactRepository dao2;
    public boolean enabled;
    public Object value;
    public int resultFlags;

    public SpeedDialContinuation(ContactRepository repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object resultValue) {
        // Store the result and mark the continuation as resumed before re-entering the suspend call
        this.value = resultValue;
        // Sets only the highest bit of resultFlags, and the other bits keep their values.
        this.resultFlags |= 0x80000000;
        // Passes null and false as the two arguments on this path.
        return this.repository.updateSpeedDial(null, false, this);
    }
}
