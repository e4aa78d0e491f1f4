/*
 * Sends a notification-token refresh request through ApiCallsRef's InterfaceAPI with the sender
 * token and the stored session token, then routes the reply through three helper handlers. On a
 * successful HTTP status, the response handler emits the body into a flow. The result handler
 * stores the returned state, and the error handler logs any exception raised inside the flow,
 * which is passed to ApiCallsRef.handleErrors. HTTP failures and exceptions are written to the
 * error log.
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

class RefreshNotificationToken(
    private val apiCallsRef: ApiCallsRef,
    private val senderToken: String,
    private val context: Context,
    private val requestBody: RequestGeneral,
    private val apiName: String
) {
    suspend fun perform() {
        try {
            val interfaceAPI: InterfaceAPI = apiCallsRef.interfaceAPI
            val sessionToken = apiCallsRef.useful.getSessionToken(context)

            val response = interfaceAPI.refreshNotificationToken(senderToken, sessionToken, requestBody)
            val responseHandler = RefreshNotificationTokenResponseHandler(response)
            val resultHandler = RefreshNotificationTokenResultHandler(apiCallsRef, context, apiName)
            val errorHandler = RefreshNotificationTokenErrorHandler(apiCallsRef, context, apiName)

            if (response.isSuccessful) {
                // Emit the body, store its state and log any failure raised while doing so
                val resultFlow = flow<ResultNotificationToken?> { responseHandler.handle(this) }
                    .onEach { resultHandler.handle(it) }
                    .catch { errorHandler.handle(it) }
                // The flow is cold, so nothing is emitted, stored or logged by the handlers until
                // it is collected.
                apiCallsRef.handleErrors(resultFlow, apiName)
            } else {
                apiCallsRef.writeLog.logError(context, "Error for Api $apiName : " + response.message())
            }
        } catch (e: Exception) {
            // Covers the session-token lookup and the request itself; failures are logged, not
            // rethrown.
            apiCallsRef.writeLog.logError(context, "Error for Api $apiName : $e")
        }
    }
}
