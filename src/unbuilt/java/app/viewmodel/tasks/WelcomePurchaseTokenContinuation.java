/*
 * Holds the state of WelcomeViewModel.handlePurchaseToken across suspensions: the purchase token,
 * view model, resume result and label. When resumed, invokeSuspend saves the result and re-enters
 * handlePurchaseToken with this continuation.
 */
package app.viewmodel.tasks;

import com.melnerio.model.PurchaseTokenObject;
import com.melnerio.ui.viewmodels.WelcomeViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WelcomePurchaseTokenContinuation extends ContinuationImpl {
    public PurchaseTokenObject purchaseToken;
    public final WelcomeViewModel viewModel;
    public WelcomeViewModel savedViewModel;
    public Object result;
    public int label;

    public WelcomePurchaseTokenContinuation(WelcomeViewModel viewModel, Continuation completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumption so the suspend function reuses this continuation.
        label |= Integer.MIN_VALUE;
        return viewModel.handlePurchaseToken(null, this);
    }
}
