/*
 * Fetches the user's subscriptions and orders and hands each result to SubscriptionsResultHandler,
 * sending flow errors to SubscriptionsErrorTask.
 */
package app.viewmodel.tasks

import android.content.Context
import com.melnerio.ui.viewmodels.WelcomeViewModel
import com.melnerio.model.ResultGetSubscriptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

class SubscriptionsFetcher(
    private val model: WelcomeViewModel,
    private val accountKey: String,
    private val context: Context
) {
    suspend fun fetch() {
        // Without a session token nothing is requested and the method returns quietly.
        val userId = model.repository.getSessionToken(context, accountKey, false) ?: return
        // If the API returns no flow, the safe calls skip the whole chain and nothing, not even an
        // error, is reported.
        val methodName = "getSubscriptionsAndOrders"
        (model.apiCalls.getSubscriptionsAndOrders(context, userId) as Flow<ResultGetSubscriptions>?)
            ?.onEach { result ->
                SubscriptionsResultHandler(context, model).handle(result)
            }
            ?.catch { error ->
                val errorTask = SubscriptionsErrorTask(model, context, methodName)
                errorTask(error)
            }
            ?.collect()
    }
}
