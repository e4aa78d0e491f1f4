/*
 * Turns a login result into what the user sees next. The branch fixed at construction decides how
 * invoke reads its argument. Branch 0 takes a numeric code; code 2 shows a toast and sets the
 * static LoginActivity.facebookCanceled flag, which OnErrorHandler label 0 reads and clears. Every
 * other branch takes a Pair of a status string and a payload. It dismisses the shared progress
 * dialog, then opens the main, order, welcome or line-selection screen and finishes the login
 * activity, or shows a failure dialog and keeps it open.
 */
package app.handlers

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.model.AuthenticationInfo
import com.melnerio.model.SocialAccountInfo
import com.melnerio.ui.MainActivity
import com.melnerio.ui.MultipleLinesScreen
import com.melnerio.ui.OrderStatus
import com.melnerio.ui.Welcome

/**
 * The branch is fixed when the object is built, so one instance always reads its argument the same
 * way. A result of the wrong type for that branch makes the cast below throw ClassCastException.
 */
class AuthResultHandler(private val branch: Int, private val activity: LoginActivity) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        when (branch) {
            0 -> {
                // The result must be a Number; Int 2 and Long 2L both become 2. A null result
                // throws here instead of being ignored.
                val resultCode = (result as Number).toInt()
                // result code 2 is treated as a canceled Facebook login
                if (resultCode == 2) {
                    activity.uiManager.showCustomMessages(
                        activity.getString(R.string.login_canceled),
                        "Facebook login canceled",
                        Toast.LENGTH_LONG,
                        activity
                    )
                    // The flag is static, so it outlives this instance. The next OnErrorHandler
                    // label 0 call sees it, resets it, and skips its error dialog and logging that
                    // one time.
                    LoginActivity.facebookCanceled = true
                }
            }
            else -> {
                // A null result does nothing at all, so the progress dialog stays on screen.
                if (result != null) {
                    // The cast checks only that this is a Pair. The types of the two parts are
                    // checked separately below.
                    val arguments = result as Pair<*, *>
                    // A null or unrecognised status string only dismisses the progress dialog. The
                    // user stays on the login screen.
                    val stringValue = arguments.first as String?
                    LoginActivity.progressDialog?.dismiss()
                    if (stringValue != null) {
                        when (stringValue) {
                            "successful" -> {
                                activity.hasNavigated = true
                                val intent = Intent(
                                    activity.currentActivity,
                                    MainActivity::class.java
                                )
                                // With CLEAR_TOP, an existing MainActivity in the task has the
                                // activities above it removed. finish() then drops the login
                                // screen, so Back does not return to it.
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                activity.startActivity(intent)
                                activity.finish()
                            }
                            "create_new_account" -> {
                                val socialAccountInfoFB = arguments.second
                                // If the payload is not a SocialAccountInfo it is silently
                                // ignored. The progress dialog is already gone and nothing else
                                // appears.
                                if (socialAccountInfoFB is SocialAccountInfo) {
                                    activity.showCreateAccount(socialAccountInfoFB)
                                }
                            }
                            "no_pin" -> {
                                val authenticationInfo = arguments.second
                                if (authenticationInfo is AuthenticationInfo) {
                                    activity.hasNavigated = true
                                    LoginActivity.progressDialog?.cancel()

                                    // A non-null, non-empty pendingOrder opens OrderStatus with it
                                    // under "pending_order". Null or "" opens Welcome instead.
                                    if (!authenticationInfo.pendingOrder.isNullOrEmpty()) {
                                        val orderStatus = Intent(activity, OrderStatus::class.java)
                                        orderStatus.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        orderStatus.putExtra(
                                            "pending_order",
                                            authenticationInfo.pendingOrder
                                        )
                                        activity.startActivity(orderStatus)
                                        activity.finish()
                                    } else {
                                        val welcome = Intent(activity, Welcome::class.java)
                                        welcome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        activity.startActivity(welcome)
                                        activity.finish()
                                    }
                                }
                            }
                            "auth_failed" -> {
                                val authenticationInfo = arguments.second
                                // On this path the activity is neither finished nor marked as
                                // navigated, so the user can retry. The server's errorMessage is
                                // shown when an AuthenticationInfo arrives, otherwise the generic
                                // error string.
                                if (authenticationInfo is AuthenticationInfo) {
                                    ManageUI.showDialog(
                                        activity.uiManager,
                                        activity,
                                        activity.getString(R.string.kc_login_failed),
                                        authenticationInfo.errorMessage,
                                        null,
                                        false,
                                        false, null, true, null, 30706
                                    )
                                } else {
                                    ManageUI.showDialog(
                                        activity.uiManager,
                                        activity,
                                        activity.getString(R.string.kc_login_failed),
                                        activity.getString(R.string.dialog_general_error),
                                        null,
                                        false,
                                        false, null, true, null, 30706
                                    )
                                }
                            }
                            "multiple_numbers" -> {
                                val authenticationInfo = arguments.second
                                if (authenticationInfo is AuthenticationInfo) {
                                    activity.hasNavigated = true
                                    val `in` = Intent(
                                        activity.currentActivity,
                                        MultipleLinesScreen::class.java
                                    )
                                    val bundle = Bundle()
                                    bundle.putParcelableArrayList(
                                        "multiple_numbers_list",
                                        authenticationInfo.numberAliases
                                    )
                                    // Only an exact "" sends the session token and login type. A
                                    // null notice is not equal to "", so it takes the else path
                                    // and is stored under "password".
                                    if (authenticationInfo.notice == "") {
                                        bundle.putString("loginToken", authenticationInfo.sessionToken)
                                        bundle.putString(
                                            "loginType",
                                            LoginActivity.loginTypes.loginType
                                        )
                                    } else {
                                        bundle.putString(
                                            "password",
                                            authenticationInfo.notice
                                        )
                                    }
                                    // The line-selection screen must first read the outer
                                    // "multiple_lines_bundle" extra, then the list, token, type or
                                    // password keys inside it.
                                    `in`.putExtra("multiple_lines_bundle", bundle)
                                    `in`.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    activity.startActivity(`in`)
                                    activity.finish()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
