/*
 * Stamps and saves each returned rate, then hands the numbers list to addRatesToNumbers and logs;
 * a null response only logs an error.
 */
package com.melnerio.retrofit

import android.app.Activity
import com.melnerio.model.ContactNumberClass
import com.melnerio.model.ResultGetRatesForNumbers
import logging.AppLogger

@Suppress("SameParameterValue")
private suspend fun ApiCallsRef.handleRatesForNumbersResponse(
    numbersViewModels: ArrayList<ContactNumberClass>,
    activity: Activity, methodName: String,
    response: ResultGetRatesForNumbers?
) {
    response?.let { result ->
        result.rates!!.forEach {
            it.lastUpdate = System.currentTimeMillis()
            repository.saveRates(it)
        }
        // Runs after the loop, so every rate from this response is already saved when it is
        // called.
        addRatesToNumbers(numbersViewModels, activity)
        writeLog.logResponse(activity, result, "Api method called $methodName")
    } ?: run {
        writeLog.logError(context, String.format("Error for Api %s : Response is null", methodName))
    }
}
