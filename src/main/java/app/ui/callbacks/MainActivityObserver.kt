/*
 * Reacts to values pushed to MainActivity, with kind selecting how the untyped value is cast and
 * handled: app update info, login status strings, a session flag, error codes, unsent purchase
 * tokens, pending purchases, order results, install status and a refresh flag. Most branches read
 * or write static MainActivity fields such as sessionState, recentState, isPaused, isActive,
 * activeInstances and failedDialogShown, so the screen must keep those current for the checks to
 * hold. When recentState is 1, set through MainActivityIntListener.setRecentState, a login success
 * or a handled error code also replays BaseClass.pendingValue through the action handler. Token
 * submission and order status updates are launched on Dispatchers.IO, and the failed-login dialog
 * is posted with runOnUiThread.
 */
package app.ui.callbacks

import android.content.Intent
import android.content.IntentSender
import android.util.Log
import android.widget.Toast

import logging.AppLogger
import app.tools.Utils

import com.melnerio.managers.ManageUI
import com.melnerio.model.PurchaseResult
import com.melnerio.model.ResultCreateGoogleOrder
import com.melnerio.tools.BaseClass
import com.melnerio.ui.MainActivity
import com.melnerio.ui.OrderStatus
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.melnerio.model.PurchaseTokenObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivityObserver(private val activity: MainActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Each branch casts value to the type its kind expects without checking, so a mismatched
        // value throws ClassCastException.
        when (kind) {
            0 -> {
                val appUpdateInfo = value as AppUpdateInfo
                if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.updateIntent(AppUpdateOptions.defaultOptions(0)) != null) {
                    Log.d("MainActivity", "Update available")
                    try {
                        val options = AppUpdateOptions.defaultOptions(0)
                        if (appUpdateInfo.updateIntent(options) != null && !appUpdateInfo.updateFlowUsed) {
                            // The flag is set before the flow starts, so a later emission of the
                            // same AppUpdateInfo object does not launch the update screen twice.
                            appUpdateInfo.updateFlowUsed = true
                            // The result returns to the activity under request code 155; a
                            // SendIntentException is only printed.
                            activity.startIntentSenderForResult(
                                appUpdateInfo.updateIntent(options).intentSender,
                                155,
                                null,
                                0,
                                0,
                                0,
                                null
                            )
                        }
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                } else {
                    Log.d("MainActivity", "No Update available")
                }
            }
            1 -> {
                val launchStatus = value as String
                // Empty strings are ignored, as are strings other than the four handled below.
                if (launchStatus.length > 0) {
                    Log.d("MainActivity", "onCreate: State is $launchStatus")
                    when (launchStatus) {
                        "failed" -> {
                            // sessionState is set in every case, but dialogs and callbacks run
                            // only when the activity is not paused, is active and has at least one
                            // live instance.
                            MainActivity.sessionState = 1
                            if (!MainActivity.isPaused) {
                                if (MainActivity.isActive) {
                                    if (MainActivity.activeInstances > 0) {
                                        if (!MainActivity.failedDialogShown) {
                                            // Setting failedDialogShown before posting keeps
                                            // repeated "failed" values from stacking dialogs while
                                            // the flag stays true.
                                            MainActivity.failedDialogShown = true
                                            activity.runOnUiThread(ReviewRunnable(activity, 1))
                                        }
                                    }
                                }
                            }
                        }
                        "session_expired" -> {
                            MainActivity.sessionState = 1
                            if (!MainActivity.isPaused) {
                                if (MainActivity.isActive) {
                                    if (MainActivity.activeInstances > 0) {
                                        activity.handleSessionExpired()
                                    }
                                }
                            }
                        }
                        "unsuccessful" -> {
                            MainActivity.sessionState = 1
                        }
                        "successful" -> {
                            MainActivity.sessionState = 3
                            if (!MainActivity.isPaused) {
                                if (MainActivity.isActive &&
                                    MainActivity.activeInstances > 0) {
                                    activity.onLoginSuccess()
                                }
                            }
                            // This replay does not depend on the foreground checks above, unlike
                            // the one in kind 3, which also requires isActive.
                            if (MainActivity.recentState == 1) {
                                activity.handleRecentState()
                                val pendingValue = BaseClass.pendingValue
                                if (pendingValue != null) {
                                    activity.getActionHandler().execute(activity, pendingValue)
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                val hasSessions = value as Boolean
                if (hasSessions) {
                    // A true value is handled as an expired session; false does nothing.
                    activity.handleSessionExpired()
                }
            }
            3 -> {
                val errorCode = value as Int
                // handleStatus runs for every code, and the pending-action replay follows only
                // when recentState is 1 and the activity is active.
                activity.handleStatus(errorCode)
                if (MainActivity.recentState == 1 && MainActivity.isActive) {
                    activity.handleRecentState()
                    val pendingValue = BaseClass.pendingValue
                    if (pendingValue != null) {
                        activity.getActionHandler().execute(activity, pendingValue)
                    }
                }
            }
            4 -> {
                val tokensNotSent = value as List<*>?
                if (tokensNotSent != null) {
                    if (tokensNotSent.isNotEmpty()) {
                        Log.d("MainActivity", "onCreate: Token not sent to server are: ".plus(tokensNotSent.size))

                        // Submission runs on Dispatchers.IO in a standalone CoroutineScope not
                        // tied to the activity lifecycle, and the list elements are assumed to be
                        // PurchaseTokenObject.
                        CoroutineScope(Dispatchers.IO).launch {
                            PurchaseTokenSubmitter(tokensNotSent as List<PurchaseTokenObject>, activity).submit()
                        }
                    }
                }
            }
            5 -> {
                val pendingPurchase = value as PurchaseResult<*>?
                if (pendingPurchase != null) {
                    // Any non-null pending purchase shows the same fixed message; its contents are
                    // not read.
                    ManageUI.showDialog(activity.getUIManager(), activity, "Order pending", "We are processing your order. We will let you know when is ready.",
                        null, true, false, "OK", true, null, 29554)
                }
            }
            6 -> {
                val result = value as ResultCreateGoogleOrder?
                Log.d("MainActivity", "onCreate: RESULT CREATE GOOGLE ORDER CALLED")
                if (result != null) {
                    // Status is matched by exact string; a status other than successful, pending
                    // or failed is ignored without logging.
                    if (result.status == "successful") {
                        activity.getWriteLog()
                        val response = result.toString()
                        AppLogger.log(
                            activity, MainActivity::class.java,
                            "observeBackendResponse: Response is successful ".plus(response))
                        activity.getUtils()
                        Utils.saveOrder(result, activity)
                        // The status update is launched on Dispatchers.IO and the OrderStatus
                        // screen opens right away, without waiting for it to finish.
                        CoroutineScope(Dispatchers.IO).launch {
                            OrderStatusUpdate(activity, result).run()
                        }
                        val intent = Intent(activity, OrderStatus::class.java)
                        activity.startActivity(intent)
                    } else if (result.status == "pending") {
                        activity.getUtils()
                        Utils.saveOrder(result, activity)
                        activity.getWriteLog()
                        val status = result.status
                        AppLogger.log(
                            activity, MainActivity::class.java,
                            "observeBackendResponse: Response not null and status ".plus(status))
                    } else if (result.status == "failed") {
                        // Only this exact error message triggers handleInvalidCustomer; every
                        // failure still shows the toast.
                        if (result.errorMessage == "Invalid customer info") {
                            activity.getUtils()
                            Utils.handleInvalidCustomer(activity)
                        }
                        Toast.makeText(activity, "Purchase order failed!", Toast.LENGTH_SHORT).show()
                        activity.getWriteLog()
                        val status = result.status
                        val errorMsg = result.errorMessage
                        AppLogger.log(
                            activity, MainActivity::class.java,
                            "observeBackendResponse: Response not null and status $status, $errorMsg"
                        )
                    }
                } else {
                    activity.getWriteLog()
                    AppLogger.log(
                        activity,
                        MainActivity::class.java,
                        "observeBackendResponse: Response is null"
                    )
                }
            }
            7 -> {
                val appUpdateInfo = value as AppUpdateInfo
                // Only an install status of 11 calls onUpdateDownloaded; other statuses are
                // ignored.
                if (appUpdateInfo.installStatus() == 11) {
                    activity.onUpdateDownloaded()
                }
            }
            else -> {
                // Any other kind lands here: the value must be a Number, and only 1 triggers a
                // refresh, so 1.0 also counts after toInt while 2 does nothing.
                if ((value as Number).toInt() == 1) {
                    activity.getUtils().refresh(activity)
                }
            }
        }
    }
}
