/*
 * Posts a failed pair to the model's message, using the error message or else its string form.
 */
package app.viewmodel.tasks

import com.melnerio.ui.viewmodels.AddNewPinlessViewModel

class PinlessErrorHandler(
    private val model: AddNewPinlessViewModel,
    private val error: Throwable
) {
    suspend fun handle() {
        model.message.postValue(Pair(false, error.message ?: error.toString()))
        return
    }
}
