/*
 * Stores the subscriptions list from an API result as JSON in private shared preferences, then
 * advances the view model's state counter and logs success.
 */
package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import logging.AppLogger
import com.google.gson.Gson
import com.melnerio.model.ResultCustomerSubscriptions
import com.melnerio.ui.viewmodels.MainActivityViewModel
import kotlinx.coroutines.launch

/** Persists the customer subscriptions response into shared preferences. */
internal suspend fun saveCustomerSubscriptions(viewModel: MainActivityViewModel,
    context: Context,
    it: ResultCustomerSubscriptions,
) {
    val subscriptions = it.subscriptions

    context.getSharedPreferences(
        "customer_subscriptions",
        Context.MODE_PRIVATE
    )
        .edit()
        .putString("customer_subscriptions_result", Gson().toJson(subscriptions))
        .apply()

    // Both the increment and the emit run in a coroutine on the view model scope, so this function
    // returns without waiting for collectors.
    viewModel.viewModelScope.launch { viewModel.mStateFlow.emit( ++viewModel.mState ) }
    AppLogger.logInfo(context, it.javaClass,"GetCustomerSubscriptions called successful.")
}
