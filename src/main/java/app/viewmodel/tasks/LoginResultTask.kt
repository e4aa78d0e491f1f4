/*
 * Acts on the status string of an authentication result. Each known status runs its own side
 * effects and launches a matching job in the view model's scope, and any other status goes to the
 * detail failure job. A null result is only logged. The successful and no_pin paths save the
 * result first, marked enabled or not, before their follow-up calls.
 */
package app.viewmodel.tasks

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.handlers.AppState
import com.google.gson.Gson
import com.melnerio.model.AuthenticationInfo
import com.melnerio.model.SocialAccountInfo
import com.melnerio.ui.viewmodels.LoginViewModel
import kotlinx.coroutines.launch

class LoginResultTask(
    val viewModel: LoginViewModel,
    val context: Context,
    val phoneNumber: String,
    val deviceIdCopy: String,
    val accountInfo: SocialAccountInfo
) {
    suspend fun run(status: AuthenticationInfo?) {
        if (status == null) {
            viewModel.logger.logError(context, AppState::class.java, "OnError called for authenticate with error. Response is null in LoginViewModel")
            return
        }

        when (status.status) {
            "successful" -> {
                // Set before saving, so the stored copy carries the flag.
                status.enabled = true
                viewModel.saveAuthenticationInfo(context, status)
                viewModel.apiCalls.getCustomerDetails(context)
                viewModel.baseHelper.setProvisioningInfo(status.provisioningInfo)
                viewModel.baseHelper.setSessionToken(status.sessionToken)
                Log.d("LoginViewModel", "authenticate: Session token received")
                viewModel.apiCalls.saveNotificationToken(context, null)
                val params = Bundle().apply {
                    putString("storeId", status.storeId)
                }
                viewModel.gtmUtils.logEvent("AccountLogin", context, params)
                // The success job is launched last, after the customer details, provisioning info,
                // session token and notification token calls have been made.
                viewModel.viewModelScope.launch { LoginSuccessJob(viewModel, null).invoke(this, null) }
            }
            "auth_failed" -> {
                viewModel.viewModelScope.launch { LoginAuthFailedInfoJob(viewModel, status, null).invoke(this, null) }
            }
            "no_pin" -> {
                status.enabled = false
                viewModel.saveAuthenticationInfo(context, status)
                // 30 * 60 * 1000 is 1,800,000 ms, so the stored time is thirty minutes from now.
                val expiryTime = System.currentTimeMillis() + 30 * 60 * 1000
                // The welcome buttons go into a private preferences file as JSON next to that
                // time; apply() writes them asynchronously.
                val prefs = context.getSharedPreferences("welcome_buttons", Context.MODE_PRIVATE)
                prefs.edit().run {
                    putString("welcome_buttons_list", Gson().toJson(status.buttons))
                    putLong("welcome_buttons_date", expiryTime)
                    apply()
                }
                viewModel.apiCalls.saveNotificationToken(context, null)
                viewModel.viewModelScope.launch { LoginNoPinJob(viewModel, status, null).invoke(this, null) }
            }
            "create_new_account" -> {
                viewModel.viewModelScope.launch { LoginCreateAccountJob(viewModel, accountInfo, null).invoke(this, null) }
            }
            "multiple_numbers" -> {
                // The phone number and device id copy are carried to the job in the notice and
                // sessionToken fields, overwriting what the server sent there.
                status.notice = phoneNumber
                status.sessionToken = deviceIdCopy
                viewModel.viewModelScope.launch { LoginMultipleNumbersJob(viewModel, status, null).invoke(this, null) }
            }
            else -> {
                // Any unmatched status string ends in the detail failure job, not the auth_failed
                // info job.
                viewModel.viewModelScope.launch { LoginAuthFailedDetailJob(viewModel, status, null).invoke(this, null) }
            }
        }
    }
}
