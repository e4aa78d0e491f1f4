/*
 * Collects the custom messages flow from the API calls, passing each emitted value to a new
 * CustomMessagesHandler and any exception to ApiErrorHandler; if the call returns null, the safe
 * calls skip collection.
 */
package app.viewmodel.tasks

import android.content.Context
import com.melnerio.model.ResultCustomMessages
import com.melnerio.ui.viewmodels.MainActivityViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/** Fetches the custom messages and hands each result or error to its handler. */
internal suspend fun loadCustomMessages(viewModel: MainActivityViewModel,
    requestParam: String,
    context: Context,
    TAG: String,
) {
    (viewModel.apiCalls.getCustomMessages(context, requestParam) as Flow<ResultCustomMessages?>?)?.onEach {
        CustomMessagesHandler(viewModel, context, TAG).handle(it)
    }?.catch {
        // catch sits after onEach, so it also receives exceptions thrown by the handler, and the
        // flow then completes.
        ApiErrorHandler(viewModel, context, TAG).handleRequestError(it)
    }?.collect()
}
