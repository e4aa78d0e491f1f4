package app.handlers

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import logging.AppLogger
import app.viewmodel.tasks.postOneTimePasswordFailure
import com.melnerio.R
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.workers.CountryPrefixWorker
import com.melnerio.managers.ManageUI
import com.melnerio.ui.viewmodels.LoginViewModel
import com.melnerio.ui.viewmodels.SendOneTimePasswordViewModel
import kotlinx.coroutines.launch

/**
 * One error callback shared by several callers. label picks the branch and fixes the types that
 * target and argument must have; a mismatched pair throws ClassCastException at the cast. Any
 * label other than 0 to 6 falls to the last branch, which expects a CountryPrefixWorker.
 */
class OnErrorHandler(private val label: Int, private val target: Any, private val argument: Any?) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        when (label) {
            0 -> {
                val loginActivity = target as LoginActivity
                val methodName = argument as String

                // Cleared on every path, including the cancel path, so that another login attempt
                // can start.
                loginActivity.isAuthenticating = false

                // The cancel flag set by AuthResultHandler swallows exactly one error. It is reset
                // here, and for that error no dialog, failure report or log entry is produced.
                if (LoginActivity.facebookCanceled) {
                    LoginActivity.facebookCanceled = false
                } else {
                    if (LoginActivity.progressDialog != null && LoginActivity.progressDialog?.isShowing == true) {
                        // The dialog is only cancelled while the activity is not finishing.
                        if (!loginActivity.isFinishing) {
                            LoginActivity.progressDialog?.cancel()
                        }
                    }
                    ManageUI.showDialog(
                        loginActivity.uiManager,
                        loginActivity,
                        loginActivity.getString(R.string.login_error),
                        loginActivity.getString(R.string.dialog_general_error),
                        null,
                        false,
                        false, null, true, null, 30706
                    )
                    loginActivity.apiCalls.handleRequestFailure(
                        loginActivity.currentActivity,
                        methodName,
                        p1.message!!
                    )
                    Log.d("LOGIN", "LOGIN ERROR $p1 FOR METHOD $methodName")
                    loginActivity.hideProgress()
                    AppLogger.log(
                        loginActivity,
                        LoginActivity::class.java,
                        "OnError called for $methodName with error $p1"
                    )
                }
            }
            5 -> {
                val viewModel = target as LoginViewModel
                val context = argument as Context

                // Here context must be an Activity; any other Context makes the cast throw.
                ManageUI.showDialog(
                    viewModel.uiManager,
                    context as Activity,
                    context.getString(R.string.kc_login_failed),
                    context.getString(R.string.dialog_general_error),
                    null,
                    false,
                    false, null, true, null, 30706
                )

                viewModel.apiCalls.handleRequestFailure(
                    context,
                    "authenticate",
                    p1.message!!
                )
                AppLogger.log(context, LoginActivity::class.java, "OnError called for authenticate with error $p1")
            }
            6 -> {
                val viewModel = target as SendOneTimePasswordViewModel
                val context = argument as Context

                viewModel.viewModelScope.launch {
                    postOneTimePasswordFailure(viewModel, context)
                }
                AppLogger.log(context, SendOneTimePasswordViewModel::class.java, "OnError called for method sendOneTimePassword,with error " + p1.message)
            }
            else -> {
                val countryPrefixWorker = target as CountryPrefixWorker
                val context = argument as Context

                AppLogger.log(context, ApiCallsRef::class.java, "OnError called for method getAllCountryCodes,with error " + p1 + ".message")
            }
        }
    }
}
