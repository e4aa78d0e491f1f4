package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import s8.f_2;
import o8.k_2;
import u2.e_2;
import u8.h_2;
import com.melnerio.model.ResultGetOrderStatus;
import com.melnerio.ui.viewmodels.OrderStatusViewModel;

/**
 * Passes an order status captured at construction to orderStatus. A null status is passed through
 * as null.
 */
public final class OrderStatusUpdateJob extends h_2 implements p_2 {
    public final ResultGetOrderStatus status;
    public final OrderStatusViewModel viewModel;

    public OrderStatusUpdateJob(OrderStatusViewModel orderStatusViewModel, ResultGetOrderStatus resultGetOrderStatus, f_2 continuation) {
        super(2, continuation);
        this.viewModel = orderStatusViewModel;
        this.status = resultGetOrderStatus;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        // The argument is ignored. The copy keeps the same view model and status.
        return new OrderStatusUpdateJob(this.viewModel, this.status, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        this.viewModel.orderStatus.j(this.status);
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // A non-x_2 argument throws ClassCastException here.
        return ((OrderStatusUpdateJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
