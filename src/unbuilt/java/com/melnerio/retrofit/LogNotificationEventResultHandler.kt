package com.melnerio.retrofit

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melnerio.model.ResultNotificationToken
import logging.AppLogger
import text.MessageFormatter

class LogNotificationEventResultHandler(
    private val apiCallsRef: ApiCallsRef,
    private val context: Context,
    private val apiName: String
) {
    /**
     * A null result is logged as an error. A non-null result is logged and reported to Crashlytics
     * only when its status is "failed"; any other status passes silently.
     */
    suspend fun handle(result: ResultNotificationToken?) {
        if (result != null) {
            if (result.status == "failed") {
                if (result.result == null || result.result != "Invalid session token") {
                    apiCallsRef.writeLog.logInfo(
                        context, ApiCallsRef::class.java, MessageFormatter.join(
                            "Api method called ", apiName,
                            "Message: ", result.result
                        )
                    )
                    FirebaseCrashlytics.getInstance().recordException(Exception("logNotificationEvent couldn't be saved"))
                }
            }
        } else {
            apiCallsRef.writeLog.logError(context, "Error for Api $apiName : Response is null")
        }
    }
}
