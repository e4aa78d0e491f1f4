/*
 * Requests a one-time password for the number and passes each emitted result to
 * handleOneTimePasswordResult. Errors go to OnErrorHandler with the value 6. Nothing is sent
 * without network or when no flow comes back.
 */
package app.viewmodel.tasks

import android.content.Context
import app.handlers.OnErrorHandler
import com.melnerio.model.ResultGenerateOneTimePassword
import com.melnerio.ui.viewmodels.SendOneTimePasswordViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

class SendOneTimePasswordTask(
    val viewModel: SendOneTimePasswordViewModel,
    val context: Context,
    val number: String
) {
    suspend fun run() {
        if (!viewModel.userRepository.isNetworkAvailable(context)) return

        val deviceId = viewModel.userRepository.getDeviceId(context)

        val flow = viewModel.apiCalls.generateOneTimePassword(context, deviceId, number) as Flow<ResultGenerateOneTimePassword?>?
        if (flow == null) return

        val resultFlow = flow.onEach { handleOneTimePasswordResult(it, viewModel, context) }
        // catch sits after onEach, so exceptions from the result handler are caught too; collect()
        // is what starts the flow.
        resultFlow.catch { OnErrorHandler(6, viewModel, context).invoke(it) }.collect()
    }
}
