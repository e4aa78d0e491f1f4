/*
 * Reports a notification event through ApiCallsRef's InterfaceAPI, passing the token and the
 * stored session token, and uses the same handler pipeline as RefreshNotificationToken. On
 * success, the body flows through a result handler that checks the returned status and an error
 * handler that logs exceptions raised in the flow, and ApiCallsRef.handleErrors receives the flow.
 * Non-success responses and exceptions from the request are logged as errors.
 */
package com.melnerio.retrofit

import android.content.Context
import com.melnerio.model.RequestGeneral
import com.melnerio.model.ResultNotificationToken
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import app.di.Useful

class LogNotificationEvent(
    private val apiCallsRef: ApiCallsRef,
    private val token: String?,
    private val context: Context,
    private val requestBody: RequestGeneral,
    private val apiName: String
) {
    suspend fun perform() {
        val interfaceAPI: InterfaceAPI = apiCallsRef.interfaceAPI
        // This lookup sits outside the try, so an exception here reaches the caller instead of
        // being logged.
        val sessionToken = apiCallsRef.useful.getSessionToken(context)

        try {
            val response = interfaceAPI.logNotificationEvent(token, sessionToken, requestBody)
            if (response.isSuccessful) {
                val responseHandler = LogNotificationEventResponseHandler(response)
                val resultHandler = LogNotificationEventResultHandler(apiCallsRef, context, apiName)
                val errorHandler = LogNotificationEventErrorHandler(apiCallsRef, context, apiName)
                // Emit the body, check it and log any failure raised while doing so
                val resultFlow = flow<ResultNotificationToken?> { responseHandler.handle(this) }
                    .onEach { resultHandler.handle(it) }
                    .catch { errorHandler.handle(it) }
                apiCallsRef.handleErrors(resultFlow, apiName)
            } else {
                apiCallsRef.writeLog.logError(context, "Error for Api $apiName : " + response.message())
            }
        } catch (e: Exception) {
            apiCallsRef.writeLog.logError(context, "Error for Api $apiName : $e")
        }
    }
}
