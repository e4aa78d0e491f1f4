/*
 * Handles the server's answer to adding a pinless number. A "successful" status stores the
 * returned numbers offline, sends an analytics event, logs and starts the success reset coroutine.
 * Anything else sends a failure event, logs the error and passes the result to
 * PinlessAddResultCoroutine.
 */
package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.model.ResultAddPinlessNumber
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PinlessNumberSaveResultHandler(
    private val model: AddNewPinlessViewModel,
    private val context: Context,
    private val scope: CoroutineScope
) {
    suspend fun handle(result: ResultAddPinlessNumber?) {
        // The match is exact, so a null result or any other status string goes to the failure
        // branch.
        if (result?.status == "successful"){
            ManageOfflineCalls.savePinlessNumbers(result.pinlessNumbers, context)
            /** Send analytics event */
            model.gtmUtils.logEvent(context,"oc_added_number")

            val message = "The pinless number was successfully saved on server"

            // The log tag is the runtime class of the scope passed in, not of this handler.
            model.logger.log(context, scope::class.java, message)
            model.viewModelScope.launch {
                PinlessAddSuccessResetCoroutine(model, null).invoke(this, null)
            }
        } else
        {
            /** Send Analytics event */
            model.gtmUtils.logEvent(context,"oc_cannot_save_number")
            // For a null result the concatenation writes the text null.
            val errorMessage = "OnError called for: handleMessage with error: "+result?.errorMessage
            model.logger.log(context, scope::class.java, errorMessage)
            model.viewModelScope.launch {
                PinlessAddResultCoroutine(model, result, null).invoke(this, null)
            }
        }
    }
}
