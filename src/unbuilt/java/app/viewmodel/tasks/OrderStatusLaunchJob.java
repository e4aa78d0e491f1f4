package app.viewmodel.tasks;

import A8.p_2;
import K8.A_2;
import s8.f_2;
import o8.k_2;
import u2.e_2;
import u8.h_2;
import androidx.lifecycle.c0_2;
import com.melnerio.model.ResultGetOrderStatus;
import com.melnerio.ui.viewmodels.OrderStatusViewModel;

/**
 * Receives an order status and hands it to a separate OrderStatusUpdateJob instead of passing it
 * to the view model itself.
 */
public final class OrderStatusLaunchJob extends h_2 implements p_2 {
    public Object orderStatus;
    public final OrderStatusViewModel viewModel;

    public OrderStatusLaunchJob(OrderStatusViewModel orderStatusViewModel, f_2 continuation) {
        super(2, continuation);
        this.viewModel = orderStatusViewModel;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        OrderStatusLaunchJob orderStatusLaunchJob = new OrderStatusLaunchJob(this.viewModel, continuation);
        // Only the new instance holds the received status. This instance's field is left
        // unchanged.
        orderStatusLaunchJob.orderStatus = obj;
        return orderStatusLaunchJob;
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        ResultGetOrderStatus resultGetOrderStatus = (ResultGetOrderStatus) this.orderStatus;
        OrderStatusViewModel orderStatusViewModel = this.viewModel;
        // The update job is built with a null continuation. f returns right after this call
        // without reading anything back from it.
        A_2.r(c0_2.i(orderStatusViewModel), null, new OrderStatusUpdateJob(orderStatusViewModel, resultGetOrderStatus, null), 3);
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((OrderStatusLaunchJob) d((ResultGetOrderStatus) obj, (f_2) continuation)).f(k_2.a);
    }
}
