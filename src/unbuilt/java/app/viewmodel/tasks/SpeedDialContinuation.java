/*
 * Continuation that holds the state of a suspended SpeedDialViewModel.loadSpeedDials call, saving
 * a context and view model across suspension. Each resume re-enters loadSpeedDials with this
 * object as its continuation.
 */
package app.viewmodel.tasks;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import com.melnerio.ui.viewmodels.SpeedDialViewModel;

public final class SpeedDialContinuation extends ContinuationImpl {
    public Context context;
    public SpeedDialViewModel viewModel;
    public Object result;
    public final SpeedDialViewModel owner;
    public int label;

    public SpeedDialContinuation(SpeedDialViewModel speedDialViewModel, Continuation continuation) {
        super(continuation);
        this.owner = speedDialViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the result and mark the call as resumed before re-entering the suspend function.
        this.result = obj;
        // OR-ing sets only the top bit; label 1 becomes 0x80000001, so the step number stays in
        // the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadSpeedDials(null, this);
    }
}
