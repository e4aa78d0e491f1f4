/*
 * Handles errors for several callers, chosen by label. Label 0 is the login activity, labels 1 to
 * 6 are different view models, and any other label is the country-prefix worker. target and
 * argument are cast to the types each label expects. argument is the method name for label 0 and a
 * Context otherwise, so a mismatch throws ClassCastException. Most branches log through AppLogger.
 * Some also start follow-up work in the view model's viewModelScope and report the failure through
 * apiCalls.handleRequestFailure. SocialAuthenticator routes its flow errors here with label 0.
 */
package app.handlers

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import logging.AppLogger
import app.viewmodel.tasks.AccountCreationErrorHandler
import app.viewmodel.tasks.ResetPasswordErrorTask
import analytics.GtmUtils
import app.viewmodel.tasks.PinlessErrorHandler
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel
import app.viewmodel.tasks.postOneTimePasswordFailure
import com.melnerio.ui.CreateAccount
import com.melnerio.ui.viewmodels.CreateAccountViewModel
import com.melnerio.ui.viewmodels.CurrenciesListViewModel
import com.melnerio.ui.viewmodels.ForgotPasswordViewModel
import com.melnerio.R
import com.melnerio.workers.CountryPrefixWorker
import com.melnerio.managers.ManageUI
import com.melnerio.ui.viewmodels.LoginViewModel
import com.melnerio.ui.viewmodels.SendOneTimePasswordViewModel
import kotlinx.coroutines.launch

/**
 * label, target and argument are fixed at construction, so each instance serves one caller and can
 * be invoked once per error.
 */
class OnErrorHandler(private val label: Int, private val target: Any, private val argument: Any?) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        when (label) {
            0 -> {
                val loginActivity = target as LoginActivity
                val methodName = argument as String

                // This is cleared on every label 0 error, including the one swallowed after a
                // canceled Facebook login.
                loginActivity.isAuthenticating = false

                // This is a one-shot suppression. Only the first error after a cancel is skipped,
                // and later errors are handled fully.
                if (LoginActivity.facebookCanceled) {
                    LoginActivity.facebookCanceled = false
                } else {
                    // The dialog is cancelled only while it is showing and the activity is not
                    // finishing. Otherwise it is left alone, and the error dialog below is still
                    // requested.
                    if (LoginActivity.progressDialog != null && LoginActivity.progressDialog?.isShowing == true) {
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
                    // The message may be null here and is passed on unchanged.
                    loginActivity.apiCalls.handleRequestFailure(
                        loginActivity.currentActivity,
                        methodName,
                        error.message
                    )
                    Log.d("LOGIN", "LOGIN ERROR $error FOR METHOD $methodName")
                    loginActivity.hideProgress()
                    AppLogger.log(
                        loginActivity,
                        LoginActivity::class.java,
                        "OnError called for $methodName with error $error"
                    )
                }
            }
            1 -> {
                val viewModel = target as AddNewPinlessViewModel
                val context = argument as Context

                // The handler runs inside viewModelScope, so it stops if the view model is
                // cleared. The tracking event and log below do not wait for it.
                viewModel.viewModelScope.launch {
                    PinlessErrorHandler(viewModel, error).handle()
                }
                GtmUtils.trackEvent(context, "oc_cannot_save_number_unknown_response")
                AppLogger.log(context, ApiCallsRef::class.java, "OnError called for method addPinlessNumber with error " + error.message)
            }
            2 -> {
                val viewModel = target as CreateAccountViewModel
                val context = argument as Context

                viewModel.viewModelScope.launch {
                    AccountCreationErrorHandler(viewModel, error)
                }
                // error.message.toString() sends the text "null" when there is no message. Labels
                // 0 and 5 pass the nullable message as it is.
                viewModel.apiCalls.handleRequestFailure(
                    context,
                    "createAccount",
                    error.message.toString()
                )
                AppLogger.log(context, CreateAccount::class.java, "createAccount error: " + error.message)
            }
            3 -> {
                val viewModel = target as CurrenciesListViewModel
                val context = argument as Context

                // Only logs; the view model receives no error state here.
                AppLogger.log(context, CurrenciesListViewModel::class.java, "Error getting currencies:) $error")
            }
            4 -> {
                val viewModel = target as ForgotPasswordViewModel
                val context = argument as Context

                // The log is written before the reset-password follow-up is launched, so it
                // appears even if that coroutine never runs.
                AppLogger.log(context, ForgotPasswordViewModel::class.java, "OnError called for method resetPassword,with error " + error.message)
                viewModel.viewModelScope.launch {
                    ResetPasswordErrorTask(viewModel, context)
                }
            }
            5 -> {
                val viewModel = target as LoginViewModel
                val context = argument as Context

                // Here context must be an Activity; any other Context makes the cast throw. The
                // error arrives on the IO thread, so the dialog is shown from the main one.
                viewModel.viewModelScope.launch {
                ManageUI.showDialog(
                    viewModel.uiManager,
                    context as Activity,
                    context.getString(R.string.kc_login_failed),
                    context.getString(R.string.dialog_general_error),
                    null,
                    false,
                    false, null, true, null, 30706
                )
                }

                // This call sits outside the launched coroutine, so the failure report can happen
                // before the dialog is shown.
                viewModel.apiCalls.handleRequestFailure(
                    context,
                    "authenticate",
                    error.message
                )
                AppLogger.log(context, LoginActivity::class.java, "OnError called for authenticate with error $error")
            }
            6 -> {
                val viewModel = target as SendOneTimePasswordViewModel
                val context = argument as Context

                viewModel.viewModelScope.launch {
                    postOneTimePasswordFailure(viewModel, context)
                }
                AppLogger.log(context, SendOneTimePasswordViewModel::class.java, "OnError called for method sendOneTimePassword,with error " + error.message)
            }
            else -> {
                // Only logs; the worker is cast but not otherwise used.
                val countryPrefixWorker = target as CountryPrefixWorker
                val context = argument as Context

                AppLogger.log(context, ApiCallsRef::class.java, "OnError called for method getAllCountryCodes,with error " + error.message)
            }
        }
    }
}
