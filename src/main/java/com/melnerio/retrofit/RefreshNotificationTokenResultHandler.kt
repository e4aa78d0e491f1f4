/*
 * Applies a token-refresh result. A null body is logged as an error. Otherwise, the status sets
 * the notifications_enabled flag in the private "settings" preferences, and the response is
 * logged.
 */
package com.melnerio.retrofit

import android.content.Context
import com.melnerio.model.ResultNotificationToken
import logging.AppLogger
import app.di.Useful

class RefreshNotificationTokenResultHandler(
    private val apiCallsRef: ApiCallsRef,
    private val context: Context,
    private val apiName: String
) {
    fun handle(result: ResultNotificationToken?) {
        if (result == null) {
            apiCallsRef.writeLog.logError(context, "Error for Api $apiName : Response is null")
            return
        }
        val useful = apiCallsRef.useful
        val sharedPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        val editor = sharedPrefs.edit()
        // Only "successful" and "unsubscribe" change the flag; any other status leaves it
        // unchanged, yet the info log below still runs.
        when (result.status) {
            "successful" -> editor.putBoolean("notifications_enabled", true)
            "unsubscribe" -> editor.putBoolean("notifications_enabled", false)
        }
        editor.apply()
        useful.writeLog.logInfo(context, Useful::class.java, "token successful saved in SharedPreferences")

        apiCallsRef.writeLog.logResponse(context, result, "Api method called $apiName")
    }
}
