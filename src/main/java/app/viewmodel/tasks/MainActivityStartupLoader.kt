/*
 * Bumps the view model's state counter, then collects the customer subscriptions flow, handing
 * each result to saveCustomerSubscriptions (which bumps the counter again) and any error to
 * ApiErrorHandler.
 */
package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melnerio.ui.viewmodels.MainActivityViewModel
import com.melnerio.model.ResultCustomerSubscriptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/** Updates the state and loads the customer subscriptions. */
internal suspend fun loadStartupData(viewModel: MainActivityViewModel, requestParam: String, context: Context, methodName: String) {
    // Launched rather than awaited, so the request below starts without waiting on this emit.
    viewModel.viewModelScope.launch { viewModel.mStateFlow.emit( ++viewModel.mState ) }
    (viewModel.apiCalls.getCustomerSubscriptions(context, requestParam) as Flow<ResultCustomerSubscriptions>?)?.onEach {
        saveCustomerSubscriptions(viewModel, context, it)
    }?.catch {
        ApiErrorHandler(viewModel, context, methodName).handleRequestError(it)
    }?.collect()
}
