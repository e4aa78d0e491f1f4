/*
 * Handles the result of a social or password authentication for LoginActivity. The method first
 * clears the progress state, then branches on authInfo.status. "successful" and "no_pin" save the
 * session to the "settings" preferences and navigate on. "create_new_account" hands accountInfo to
 * showCreateAccount, "multiple_numbers" opens the line picker, and any other status shows an
 * error. A one-shot skipAuthResult flag can make a single call end the progress state and then
 * ignore the result.
 */
package app.handlers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.util.Log
import analytics.GtmUtils
import com.google.gson.Gson
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.model.AuthenticationInfo
import com.melnerio.model.SocialAccountInfo
import com.melnerio.tools.BaseClass
import com.melnerio.ui.Login
import com.melnerio.ui.MainActivity
import com.melnerio.ui.MultipleLinesScreen
import com.melnerio.ui.OrderStatus
import com.melnerio.ui.Welcome

/**
 * password decides what is forwarded for multiple numbers: an empty string sends loginTokenValue
 * and the login type, and any other value sends the password.
 */
suspend fun LoginActivity.socialAuthCoroutine(
    accountInfo: SocialAccountInfo,
    password: String,
    loginTokenValue: String,
    authInfo: AuthenticationInfo?
) {
    var pendingOrder: String? = null
    // Runs on every path, including a skipped result, so the spinner and in-progress flag are
    // always cleared.
    hideSpinner()
    isLoginInProgress = false
    // The flag is consumed: this call drops its result and resets it, so the next call is
    // processed normally.
    if (LoginActivity.skipAuthResult) {
        LoginActivity.skipAuthResult = false
    } else {
        val progressDialog = LoginActivity.progressDialog
        // The dialog is cancelled only if it is showing and the activity is not finishing.
        if (progressDialog != null && progressDialog.isShowing && !isFinishing) {
            LoginActivity.progressDialog!!.cancel()
        }
        // authInfo must be non-null whenever skipAuthResult is false; the !! throws otherwise.
        if (authInfo!!.status == "successful") {
            Log.d(
                "SocialLoginActivity",
                "authenticate: Status is succesfull and CUSTOMEr Id is " + authInfo.customerId
            )
            // Saved with apply(), which writes asynchronously; has_pin is true only on this path.
            val sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("store_name", authInfo.storeName)
            editor.putString("session_token", authInfo.sessionToken)
            editor.putBoolean("has_pin", true)
            editor.putString("customer_id", authInfo.customerId)
            editor.putString("store_id", authInfo.storeId)
            editor.apply()
            initSession()
            // Copies the provisioning info and session token into BaseClass statics for use
            // outside this activity.
            BaseClass.provisioningInfo = authInfo.provisioningInfo
            initSession()
            BaseClass.sessionToken = authInfo.sessionToken
            apiCalls.saveNotificationToken(activity, null)
            val bundle = Bundle()
            bundle.putString("storeId", authInfo.storeId)
            onLoginSuccess()
            GtmUtils.logEvent("AccountLogin", activity, bundle)
            // The drawer is disabled only when the IsDrawerEnabled resource is true.
            if (resources.getBoolean(R.bool.IsDrawerEnabled)) {
                setDrawerEnabled(false)
            }
            loginFinished = true
            val intent = Intent(activity, MainActivity::class.java)
            // CLEAR_TOP plus finish() leaves MainActivity on top without this login screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        } else {
            // This branch returns without setting loginFinished or saving anything.
            if (authInfo.status == "create_new_account") {
                showCreateAccount(accountInfo)
                return
            } else {
                // Saves the same keys as success, plus pending_order, but with has_pin false.
                if (authInfo.status == "no_pin") {
                    pendingOrder = authInfo.pendingOrder
                    val sharedPreferences2 = getSharedPreferences("settings", Context.MODE_PRIVATE)
                    val edit = sharedPreferences2.edit()
                    edit.putString("store_name", authInfo.storeName)
                    edit.putString("session_token", authInfo.sessionToken)
                    edit.putString("customer_id", authInfo.customerId)
                    edit.putString("store_id", authInfo.storeId)
                    edit.putString("pending_order", pendingOrder)
                    edit.putBoolean("has_pin", false)
                    edit.apply()
                    // The expiry lies 1800 × 1000 = 1,800,000 ms, or 30 minutes, after the current
                    // time.
                    val expiryDate = System.currentTimeMillis() + (1800 * 1000)
                    getSharedPreferences("welcome_buttons", Context.MODE_PRIVATE).edit().apply {
                        // The buttons are stored as a Gson JSON string next to their expiry.
                        putString("welcome_buttons_list", Gson().toJson(authInfo.buttons))
                        putLong("welcome_buttons_date", expiryDate)
                        apply()
                    }
                    apiCalls.saveNotificationToken(activity, null)
                } else if (authInfo.status == "multiple_numbers") {
                    // For example, password "abc" forwards only "abc", while password "" forwards
                    // loginToken and loginType instead.
                    val intent2 = Intent(activity, MultipleLinesScreen::class.java)
                    val bundle2 = Bundle()
                    bundle2.putParcelableArrayList("multiple_numbers_list", authInfo.numberAliases)
                    if (password == "") {
                        bundle2.putString("loginToken", loginTokenValue)
                        bundle2.putString("loginType", accountInfo.loginType)
                    } else {
                        bundle2.putString("password", password)
                    }
                    intent2.putExtra("multiple_lines_bundle", bundle2)
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent2)
                    finish()
                    return
                } else {
                    // For any other status: Login.handler is told with message 2 if it exists, an
                    // error dialog is shown, then onLoginError runs.
                    val welcomeHandler = Login.handler
                    if (welcomeHandler != null) {
                        Message.obtain(welcomeHandler, 2).sendToTarget()
                    }
                    ManageUI.showDialog(
                        uiManager,
                        this,
                        getString(R.string.error_title),
                        authInfo.errorMessage,
                        null,
                        false,
                        false,
                        null,
                        true,
                        null,
                        30706
                    )
                    Log.d(
                        "SocialLoginActivity",
                        "authenticate: Error - " + authInfo.errorMessage
                    )
                    // onLoginError receives the raw status string; loginFinished stays unchanged
                    // on this path.
                    onLoginError(authInfo.status)
                    return
                }
            }
            // Only the no_pin branch reaches here, because every other branch returns or finishes
            // earlier.
            loginFinished = true
            // A pendingOrder that is null or "" falls through to Welcome; any other value opens
            // OrderStatus with it.
            if (pendingOrder != null && pendingOrder != "") {
                val intent3 = Intent(activity, OrderStatus::class.java)
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent3.putExtra("pending_order", pendingOrder)
                startActivity(intent3)
                finish()
                return
            }
            val intent4 = Intent(activity, Welcome::class.java)
            intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent4)
            finish()
            return
        }
    }
}
