/*
 * Suspends until the status flow completes, and returns without a request when there is no session
 * token or no order id. Each status goes out through postValue, which hands it to the main thread.
 */
package app.ui.callbacks

import app.di.Useful
import com.melnerio.model.ResultCreateGoogleOrder
import com.melnerio.ui.MainActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/** Asks the backend for the status of an order just created and posts it to the main view model's orderState. */
class OrderStatusUpdate(private val activity: MainActivity, private val order: ResultCreateGoogleOrder) {
    suspend fun run() {
        val viewModel = activity.viewModel()
        val sessionToken = Useful.getSessionToken(activity) ?: return
        val status = viewModel.apiCalls.getOrderStatus(activity, sessionToken, order.orderId ?: return) as Flow<*>?
        status?.collect { viewModel.orderState.postValue(it) }
    }
}
