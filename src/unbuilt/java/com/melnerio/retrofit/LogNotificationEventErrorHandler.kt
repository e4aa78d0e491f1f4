/*
 * Logs a throwable caught in the notification-event flow at info level, tagged with the
 * ApiCallsRef class, plus the API name.
 */
package com.melnerio.retrofit

import android.content.Context
import logging.AppLogger

class LogNotificationEventErrorHandler(
    private val apiCallsRef: ApiCallsRef,
    private val context: Context,
    private val apiName: String
) {
    fun handle(throwable: Throwable) {
        apiCallsRef.writeLog.logInfo(
            context, ApiCallsRef::class.java,
            "OnError called for method $apiName,with error ${throwable.message}"
        )
    }
}
