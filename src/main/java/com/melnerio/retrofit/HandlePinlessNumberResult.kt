/*
 * Wraps a fetched pinless-number list in a ResultAddPinlessNumber for
 * ManageOfflineCalls.updatePinlessList, then logs the method name.
 */
package com.melnerio.retrofit

import android.app.Activity
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.model.ResultAddPinlessNumber
import com.melnerio.model.ResultGetPinlessNumbers
import logging.AppLogger

@Suppress("SameParameterValue")
private fun ApiCallsRef.handlePinlessNumberResult(
    activity: Activity, methodName: String,
    response: ResultGetPinlessNumbers?
) {
    // A null response throws here, before any update or log.
    ManageOfflineCalls.updatePinlessList(ResultAddPinlessNumber(response!!.numbers), activity)
    writeLog.logMessage(
        activity, ApiCallsRef::class.java,
        "Api method called $methodName ."
    )
}
