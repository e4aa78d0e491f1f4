/*
 * The failure is reported before it is logged. With no logger only the report happens, and a null
 * message shows as "null" in the log text.
 */
package app.viewmodel.tasks

import android.content.Context
import com.melnerio.ui.viewmodels.OrderStatusViewModel

/**
 * A failed order-status request: reported to apiCalls, then logged.
 */
fun onOrderStatusError(context: Context, viewModel: OrderStatusViewModel, methodName: String, error: Throwable) {
    viewModel.apiCalls.handleRequestFailure(context, methodName, error.message)
    viewModel.logger?.log(context, OrderStatusViewModel::class.java, "OnError called for method $methodName, with error ${error.message}")
}
