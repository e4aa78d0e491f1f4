/*
 * Handles the result of an account-creation call. A null result, or any status other than
 * "successful", is logged and handed to CreateAccountFailureHandler. Otherwise the session data
 * and welcome buttons are written to shared preferences, the notification token is saved, and
 * CreateAccountSuccessHandler is launched in the view model's scope.
 */
package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.melnerio.model.ResultCreateAccount
import com.melnerio.ui.CreateAccount
import com.melnerio.ui.viewmodels.CreateAccountViewModel
import kotlinx.coroutines.launch

internal class CreateAccountHandler(
    private val context: Context,
    private val viewModel: CreateAccountViewModel,
) {
    suspend fun run(response: ResultCreateAccount?) {
        // A null response also takes the failure path, so the failure handler receives null in
        // that case.
        if (response == null || response.status != "successful") {
            viewModel.logger.writeLog(
                context, CreateAccount::class.java, "createAccountCreate account : Fail"
            )
            viewModel.viewModelScope.launch {
                CreateAccountFailureHandler(viewModel, response).run()
            }
            return
        }
        val editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
        editor.putString("store_name", response.storeName)
        editor.putString("session_token", response.sessionToken)
        // Each successful creation writes has_pin as false, whatever value was stored before.
        editor.putBoolean("has_pin", false)
        editor.putString("customer_id", response.customerId)
        editor.apply()
        // The expiry stamp is 1,800,000 ms (30 minutes) after now, and it is stored next to the
        // JSON-serialized button list.
        val buttonsExpireDate = System.currentTimeMillis() + 1800000
        val buttonsEditor = context.getSharedPreferences("welcome_buttons", Context.MODE_PRIVATE).edit()
        buttonsEditor.putString(
            "welcome_buttons_list",
            Gson().toJson(response.buttons)
        )
        buttonsEditor.putLong("welcome_buttons_date", buttonsExpireDate)
        buttonsEditor.apply()
        viewModel.apiCalls.saveNotificationToken(context, null)
        viewModel.logger.writeLog(
            context, CreateAccount::class.java, "createAccountAccount created with success"
        )
        viewModel.viewModelScope.launch {
            CreateAccountSuccessHandler(viewModel, response).run()
        }
    }
}
