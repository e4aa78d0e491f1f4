/*
 * Receives an order-status result as its coroutine argument and starts a second coroutine,
 * OrderStatusUpdateJob, that writes it to the view model's order-status state. Unlike the jobs
 * that ignore the argument to create, this one keeps it in orderStatus. invokeSuspend then reads
 * it back from there. The launch runs in the view model's scope with default start, so the write
 * happens in that child coroutine and may come after this body returns.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.lifecycle.ViewModelKt;
import com.melnerio.model.ResultGetOrderStatus;
import com.melnerio.ui.viewmodels.OrderStatusViewModel;

public final class OrderStatusLaunchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Mutable and set only by create. It holds the value handed to invoke until invokeSuspend
     * reads it.
     */
    public Object orderStatus;
    public final OrderStatusViewModel viewModel;

    public OrderStatusLaunchJob(OrderStatusViewModel orderStatusViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = orderStatusViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        OrderStatusLaunchJob orderStatusLaunchJob = new OrderStatusLaunchJob(this.viewModel, continuation);
        // This assignment carries the argument into the new instance; without it invokeSuspend
        // would cast and pass on null.
        orderStatusLaunchJob.orderStatus = obj;
        return orderStatusLaunchJob;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A null orderStatus passes this cast, so the update job would post null to the
        // order-status state.
        ResultGetOrderStatus resultGetOrderStatus = (ResultGetOrderStatus) this.orderStatus;
        OrderStatusViewModel orderStatusViewModel = this.viewModel;
        // The update job is built with a null continuation. invokeSuspend returns right after this call
        // without reading anything back from it.
        BuildersKt.launch(ViewModelKt.getViewModelScope(orderStatusViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OrderStatusUpdateJob(orderStatusViewModel, resultGetOrderStatus, null));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // An argument of any other type fails this cast with ClassCastException before the job is
        // created.
        return ((OrderStatusLaunchJob) create((ResultGetOrderStatus) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
