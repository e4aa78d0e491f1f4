/*
 * Requests an order's status as a flow and hands every emitted result, null included, to the
 * order-status job, suspending in collect() until the flow completes.
 */
package app.viewmodel.tasks

import android.content.Context
import com.melnerio.ui.viewmodels.OrderStatusViewModel
import com.melnerio.model.ResultGetOrderStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

suspend fun orderStatusTask(
    context: Context,
    viewModel: OrderStatusViewModel,
    orderId: String
) {
    val sessionToken = viewModel.userRepository.getSessionToken(context, null, false) ?: return
    val methodName = "getOrderStatus"
    (viewModel.apiCalls.getOrderStatus(context, sessionToken, orderId) as Flow<ResultGetOrderStatus?>?)?.also { flow ->
        flow.onEach { result->
            OrderStatusLaunchJob(viewModel, null).invoke(result, null)
        }.catch {
            // Placed after onEach, catch receives exceptions from the job as well as from the
            // request, and collection then ends.
            onOrderStatusError(context, viewModel, methodName, it)
        }.collect()
    }
}
