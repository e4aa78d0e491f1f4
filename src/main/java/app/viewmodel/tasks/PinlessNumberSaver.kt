/*
 * Sends a new pinless number to the server and routes the answer. Each emitted result goes to its
 * own PinlessNumberSaveResultHandler, and errors from the flow or its handling go to
 * OnErrorHandler. If the API returns no flow, an error task runs on the main thread before the
 * form is reset.
 */
package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.handlers.OnErrorHandler
import com.melnerio.model.ResultAddPinlessNumber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PinlessNumberSaver(
    private val model: AddNewPinlessViewModel,
    private val number: String,
    private val context: Context
) {
    suspend fun save(scope: CoroutineScope) {
        (model.apiCalls.addPinlessNumber(context, number) as Flow<ResultAddPinlessNumber?>?)
            ?.onEach { result ->
                val resultHandler = PinlessNumberSaveResultHandler(model, context, scope)
                resultHandler.handle(result)
            }
            ?.catch { error ->
                val onErrorTask = OnErrorHandler(1, model, context)
                onErrorTask(error)
            }
            ?.collect() ?: run {
                // collect returns Unit, so this branch runs only when the API call yields null,
                // not after a normal collection.
                withContext(Dispatchers.Main) {
                    AddPinlessErrorTask(model, context).run()
                }
                model.viewModelScope.launch {
                    PinlessResetCoroutine(model, null).invoke(this, null)
                }
            }
    }
}
