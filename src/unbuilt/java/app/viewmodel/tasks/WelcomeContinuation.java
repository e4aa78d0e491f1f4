/*
 * Continuation for a suspended WelcomeViewModel.loadData call; it saves no locals. Each resume
 * re-enters loadData with null and this object.
 */
package app.viewmodel.tasks;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import com.melnerio.ui.viewmodels.WelcomeViewModel;

public final class WelcomeContinuation extends ContinuationImpl {
    public Object result;
    public final WelcomeViewModel owner;
    public int label;

    public WelcomeContinuation(WelcomeViewModel welcomeViewModel, Continuation continuation) {
        super(continuation);
        this.owner = welcomeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the result and mark the call as resumed before re-entering the suspend function.
        this.result = obj;
        // OR-ing sets the top bit only; label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadData(null, this);
    }
}
