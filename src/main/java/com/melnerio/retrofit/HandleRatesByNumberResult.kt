/*
 * Stamps each returned rate with the current time, saves it via repository, and logs the response;
 * a null response only logs an error.
 */
package com.melnerio.retrofit

import android.content.Context
import com.melnerio.model.ResultGetRatesForNumbers
import logging.AppLogger

@Suppress("SameParameterValue")
private fun ApiCallsRef.handleRatesByNumberResult(
    context: Context,
    methodName: String,
    response: ResultGetRatesForNumbers?
) {
    response?.let { result ->
        result.rates!!.forEach {
            // Set before saveRates, so each saved rate carries this timestamp.
            it.lastUpdate = System.currentTimeMillis()
            repository.saveRates(it)
        }
        writeLog.logResponse(context, result, "Api method called $methodName")
    } ?: run {
        writeLog.logError(context, String.format("Error for Api %s : Response is null ", methodName))
    }
}
