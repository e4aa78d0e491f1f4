/*
 * As a (Throwable) -> Unit it can be passed straight as an error callback; the failure is reported
 * first, then pairState gets Pair(null, null).
 */
package app.viewmodel.tasks

import android.content.Context
import com.melnerio.ui.viewmodels.WelcomeViewModel

/** A subscriptions answer that could not be handled: logged, and the welcome options are shown. */
class SubscriptionsErrorTask(
    private val model: WelcomeViewModel,
    private val context: Context,
    private val methodName: String
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        model.apiCalls.handleRequestFailure(context, methodName, error.message)
        model.pairState.value = Pair(null, null)
    }
}
