package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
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
        model.apiCalls.addPinlessNumber(context, number)
            ?.onEach { result ->
                val resultHandler = PinlessNumberSaveResultHandler(model, context, scope)
                resultHandler.handle(result)
            }
            ?.catch { error ->
                val onErrorTask = OnErrorHandler(model, context, 1)
                onErrorTask(error)
            }
            ?.collect() ?: run {
                // The error task finishes on the main thread before the reset is launched.
                withContext(Dispatchers.Main) {
                    AddPinlessErrorTask(model, context).run()
                }
                model.viewModelScope.launch {
                    PinlessResetCoroutine(model)
                }
            }
    }
}
