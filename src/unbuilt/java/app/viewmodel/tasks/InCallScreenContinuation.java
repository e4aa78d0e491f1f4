/*
 * Continuation that keeps the state of a suspended InCallScreenViewModel.handleCall call across
 * suspension, with fields for saved ints, strings, objects and a view model. When resumed,
 * invokeSuspend re-enters handleCall with this object as its continuation.
 */
package app.viewmodel.tasks;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import com.melnerio.ui.viewmodels.InCallScreenViewModel;

public final class InCallScreenContinuation extends ContinuationImpl {
    public int savedInt;
    public String savedString;
    public Object savedFirst;
    public Object savedSecond;
    public Object savedThird;
    public int savedOtherInt;
    public String savedOtherString;
    public InCallScreenViewModel viewModel;
    public Object result;
    public final InCallScreenViewModel owner;
    public int label;

    public InCallScreenContinuation(InCallScreenViewModel inCallScreenViewModel, Continuation continuation) {
        super(continuation);
        this.owner = inCallScreenViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the result and mark the call as resumed before re-entering the suspend function.
        this.result = obj;
        // OR-ing sets only the top bit; for example label 2 becomes 0x80000002, and the low bits
        // keep the step number.
        this.label |= Integer.MIN_VALUE;
        // The call gets null and zero arguments, so whatever it needs on resumption can only come
        // from this object's fields.
        return this.owner.handleCall(null, null, null, 0, null, 0, null, this);
    }
}
