/*
 * Continuation that keeps the state of a suspended SpeedDialViewModel.setSpeedDial call, with an
 * index saved across suspension. Each resume re-enters setSpeedDial with null, 0 and this object.
 */
package app.viewmodel.tasks;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import com.melnerio.ui.viewmodels.SpeedDialViewModel;

public final class SpeedDialSetContinuation extends ContinuationImpl {
    public int index;
    public Object result;
    public final SpeedDialViewModel owner;
    public int label;

    public SpeedDialSetContinuation(SpeedDialViewModel speedDialViewModel, Continuation continuation) {
        super(continuation);
        this.owner = speedDialViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the result and mark the call as resumed before re-entering the suspend function.
        this.result = obj;
        // OR-ing keeps the low bits; label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.setSpeedDial(null, 0, this);
    }
}
