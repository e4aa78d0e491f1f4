/*
 * Loads the more-menu pages for a key. It first launches MainSetStateTwoOnlyCoroutine in the view
 * model's scope. It then collects the flow returned by getMorePages, passing each emitted array to
 * MoreMenuSaver and any upstream error to ApiErrorHandler, both with the same method name.
 */
package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melnerio.model.MoreMenuClass
import com.melnerio.ui.viewmodels.MainActivityViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class MainMenuLoader(
    private val viewModel: MainActivityViewModel,
    private val key: String,
    private val context: Context,
    private val methodName: String,
) {
    suspend fun run() {
        viewModel.viewModelScope.launch { MainSetStateTwoOnlyCoroutine(viewModel, null).invoke(this, null) }
        val account = viewModel.apiCalls.getMorePages(context, key)
        // A null result skips collection, so neither the saver nor the error handler runs.
        if (account != null) {
            (account as Flow<*>).onEach {
                MoreMenuSaver(context, viewModel, methodName).run(it as Array<MoreMenuClass>?)
            }.catch {
                ApiErrorHandler(
                    viewModel,
                    context,
                    methodName
                ).handleRequestError(it)
            }.collect()
        }
    }
}
