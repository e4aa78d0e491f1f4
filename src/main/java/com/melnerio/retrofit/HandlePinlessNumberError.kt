/*
 * Logs a failed pinless-number call with its method name and throwable message; nothing else
 * reacts to the error.
 */
package com.melnerio.retrofit

import android.app.Activity
import logging.AppLogger

private fun ApiCallsRef.handlePinlessNumberError(
    activity: Activity,
    methodName: String,
    t: Throwable
) {
    writeLog.logMessage(
        activity,
        ApiCallsRef::class.java,
        "OnError called for method $methodName,with error ${t.message}"
    )
}
