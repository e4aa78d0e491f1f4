/*
 * Coroutine body that sets the order-status view model's order-status state to the
 * ResultGetOrderStatus captured at construction. OrderStatusLaunchJob builds it with that result
 * and launches it in the view model's scope. invoke copies the job through create, which keeps the
 * view model and status and ignores its first argument. It then runs invokeSuspend once, returning
 * Unit without suspending.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.melnerio.model.ResultGetOrderStatus;
import com.melnerio.ui.viewmodels.OrderStatusViewModel;

public final class OrderStatusUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ResultGetOrderStatus status;
    public final OrderStatusViewModel viewModel;

    public OrderStatusUpdateJob(OrderStatusViewModel orderStatusViewModel, ResultGetOrderStatus resultGetOrderStatus, Continuation continuation) {
        super(2, continuation);
        this.viewModel = orderStatusViewModel;
        this.status = resultGetOrderStatus;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OrderStatusUpdateJob(this.viewModel, this.status, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // status is whatever the launching job passed, null included, and it is written unchanged.
        this.viewModel.getOrderStatusState().setValue(this.status);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // A non-CoroutineScope argument throws ClassCastException here.
        return ((OrderStatusUpdateJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
