package app.viewmodel.tasks;

import A8.p_2;
import s8.f_2;
import u8.h_2;
import o8.k_2;
import u2.e_2;
import com.melnerio.model.ResultGetSubscriptions;
import com.melnerio.ui.viewmodels.InAppPurchaseViewModel;

/**
 * Passes a subscriptions result to subscriptions, then its product list to products, in that
 * order.
 */
public final class SubscriptionsUpdateJob extends h_2 implements p_2 {
    public Object subscriptions;
    public final InAppPurchaseViewModel viewModel;

    public SubscriptionsUpdateJob(InAppPurchaseViewModel inAppPurchaseViewModel, f_2 continuation) {
        super(2, continuation);
        this.viewModel = inAppPurchaseViewModel;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        SubscriptionsUpdateJob subscriptionsUpdateJob = new SubscriptionsUpdateJob(this.viewModel, continuation);
        // The received result is stored on the new instance, not on this one. f reads it from
        // there.
        subscriptionsUpdateJob.subscriptions = obj;
        return subscriptionsUpdateJob;
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        ResultGetSubscriptions resultGetSubscriptions = (ResultGetSubscriptions) this.subscriptions;
        InAppPurchaseViewModel inAppPurchaseViewModel = this.viewModel;
        inAppPurchaseViewModel.subscriptions.j(resultGetSubscriptions);
        // A null result sends null to both fields instead of throwing.
        inAppPurchaseViewModel.products.j(resultGetSubscriptions != null ? resultGetSubscriptions.getProducts() : null);
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // An argument of any other type fails this cast with ClassCastException before f runs.
        return ((SubscriptionsUpdateJob) d((ResultGetSubscriptions) obj, (f_2) continuation)).f(k_2.a);
    }
}
