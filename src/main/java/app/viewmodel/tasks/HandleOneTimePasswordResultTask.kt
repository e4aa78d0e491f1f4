/*
 * Routes a one-time-password result to one of three follow-ups, each launched in the view model's
 * scope: a "successful" status runs the success job, a failed result carrying a message is logged
 * and runs the failure job, and anything else is logged and posts the generic error.
 */
package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melnerio.model.ResultGenerateOneTimePassword
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.ui.viewmodels.SendOneTimePasswordViewModel
import kotlinx.coroutines.launch
import logging.AppLogger

fun handleOneTimePasswordResult(
    result: ResultGenerateOneTimePassword?,
    viewModel: SendOneTimePasswordViewModel,
    context: Context
) {
    // Exact, case-sensitive match; any other status is treated as failure, and a null result is
    // logged as such.
    if (result?.status == "successful") {
        viewModel.viewModelScope.launch {
            OneTimePasswordSuccessJob(viewModel, result, null).invoke(this, null)
        }
    } else if (result?.message != null) {
        AppLogger.logError(
            context,
            ApiCallsRef::class.java,
            "Result from generate one time password not null: ${result.message}"
        )
        viewModel.viewModelScope.launch {
            OneTimePasswordFailureJob(viewModel, result, null).invoke(this, null)
        }
    } else {
        // A non-null result with an unsuccessful status and a null message also lands here, so
        // this log line covers that case too.
        AppLogger.logError(
            context,
            ApiCallsRef::class.java,
            "Result from generate one time password is null."
        )
        viewModel.viewModelScope.launch {
            postOneTimePasswordError(viewModel, context)
        }
    }
}
