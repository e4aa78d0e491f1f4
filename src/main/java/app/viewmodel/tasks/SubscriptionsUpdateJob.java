/*
 * Receives a ResultGetSubscriptions as its coroutine argument and posts it, with the products it
 * holds, to the in-app purchase view model. create stores its first argument in subscriptions,
 * unlike jobs that ignore it. invokeSuspend casts that value back and writes both live fields in
 * order. The second write depends on the first value's getProducts, so the two fields always come
 * from the same result.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import com.melnerio.model.ResultGetSubscriptions;
import com.melnerio.ui.viewmodels.InAppPurchaseViewModel;

public final class SubscriptionsUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Mutable and set only by create; it holds the value passed to invoke until invokeSuspend
     * reads it.
     */
    public Object subscriptions;
    public final InAppPurchaseViewModel viewModel;

    public SubscriptionsUpdateJob(InAppPurchaseViewModel inAppPurchaseViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = inAppPurchaseViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SubscriptionsUpdateJob subscriptionsUpdateJob = new SubscriptionsUpdateJob(this.viewModel, continuation);
        // Without this assignment invokeSuspend would read null and clear both view model fields.
        subscriptionsUpdateJob.subscriptions = obj;
        return subscriptionsUpdateJob;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ResultGetSubscriptions resultGetSubscriptions = (ResultGetSubscriptions) this.subscriptions;
        InAppPurchaseViewModel inAppPurchaseViewModel = this.viewModel;
        inAppPurchaseViewModel.getSubscriptions().setValue(resultGetSubscriptions);
        // A null result clears products as well; for example, posting null leaves subscriptions
        // and products both null rather than keeping old products.
        inAppPurchaseViewModel.getProducts().setValue(resultGetSubscriptions != null ? resultGetSubscriptions.getProducts() : null);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // An argument of any other type fails this cast with ClassCastException before invokeSuspend runs.
        return ((SubscriptionsUpdateJob) create((ResultGetSubscriptions) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
