package com.melnerio.retrofit

import android.content.Context
import com.google.gson.Gson
import com.melnerio.model.RequestGeneral
import com.melnerio.model.ResultNotificationToken
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.AppLogger
import utils.BillingUtils

/**
 * Its fields are injected after construction, so any call made before injection throws
 * UninitializedPropertyAccessException.
 */
class ApiCallsRef @Inject constructor() {
    private val writeLog = AppLogger()
    @Inject
    lateinit var interfaceAPI: InterfaceAPI

    @Inject
    internal lateinit var useful: BillingUtils

    suspend fun saveNotificationToken(
        context: Context,
        accessToken: String
    ) {
        writeLog.logMessage(
            context,
            ApiCallsRef::class.java,
            "saveNotificationToken called for the data $accessToken"
        )
        val response = interfaceAPI.saveNotificationToken(
            accessToken, useful.getDeviceDetails(context),
            RequestGeneral()
        )
        // The request has already run by this point, and the flow only hands its body on. It is
        // launched in its own IO scope, so this function returns before the block below runs. An
        // exception from the request itself reaches the caller, not the catch block.
        flow { emit(response.body()) }
            .onEach { result ->
                // remember that push notifications are active
                val sharedPrefsEdit = context.getSharedPreferences("settings", 0).edit()
                // The flag is set to true for any response, because a non-2xx response still emits
                // its null body.
                sharedPrefsEdit.putBoolean("notifications_enabled", true)
                // apply() writes to disk in the background, so a read right after it still sees
                // the new value.
                sharedPrefsEdit.apply()
                useful.writeLog.logMessage(
                    context,
                    BillingUtils::class.java,
                    "token saved in SharedPreferences"
                )
                Gson().toJson(result)
                writeLog.logResponse(
                    context, result,
                    "Api method called $accessToken"
                )
            }
            .catch { error ->
                val sharedPrefsEdit = context.getSharedPreferences("settings", 0).edit()
                // This runs only when the onEach block throws, and it turns the flag off.
                sharedPrefsEdit.putBoolean("notifications_enabled", false)
                sharedPrefsEdit.apply()
                writeLog.logMessage(
                    context, ApiCallsRef::class.java,
                    "OnError called for method $accessToken,with error $error.message"
                )
            }
            .launchIn(CoroutineScope(Dispatchers.IO))
    }

    suspend fun unsubscribeNotificationToken(
        notificationsEnabled: Boolean,
        context: Context
    ): Flow<ResultNotificationToken?> {
        val response = interfaceAPI.unsubscribeNotificationToken(
            notificationsEnabled, useful.getDeviceDetails(context),
            RequestGeneral()
        )
        // The call has already been made, so every collection emits the same body and none sends a
        // new request. The body is null for a non-2xx response.
        return flow { emit(response.body()) }
    }

    fun saveDebugLog(
        accessToken: String,
        context: Context,
        log: RequestGeneral
    ) {
        // This is fire-and-forget: the function returns before the upload starts, and nothing is
        // reported to the caller.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // the answer of the upload is not evaluated
                interfaceAPI.saveDebugLog(
                    accessToken,
                    useful.getDeviceDetails(context), log
                )
            } catch (ex: Exception) {
                // a failed upload is ignored
            }
        }
    }

    suspend fun setSpeedDial(context: Context, dialRequest: String) {
        val speedDialGetCall = interfaceAPI.setSpeedDial(
            dialRequest, useful.getDeviceDetails(context), RequestGeneral()
        )
        writeLog.logResponse(context, "", "Before setSpeedDial pass $dialRequest")
        // Only the 2xx status is checked; the response body is never read.
        if (speedDialGetCall.isSuccessful) {
            writeLog.logResponse(context, "", "setSpeedDial onResponse : response true")
        } else {
            writeLog.logResponse(context, "", "setSpeedDial onResponse : response false")
        }
    }

    suspend fun setAccessNumberForward(
        context: Context,
        accessNumber: String,
        accessToken: String?
    ) {
        // A null accessToken throws NullPointerException before any request is sent.
        val call = interfaceAPI.setAccessNumberForward(
            accessToken!!, accessNumber,
            RequestGeneral()
        )
        writeLog.logResponse(
            context, "",
            "Before setAccessNumberForward pass $accessNumber"
        )
        if (call.isSuccessful) {
            writeLog.logResponse(
                context, "",
                "setAccessNumberForward onResponse : response true"
            )
        } else {
            writeLog.logResponse(
                context, "",
                "setAccessNumberForward onResponse : response false"
            )
        }
    }

    suspend fun resetPassword(
        context: Context
    ): Flow<Boolean?> {
        val response = interfaceAPI.resetPassword(
            useful.getDeviceDetails(context), RequestGeneral()
        )
        return flow { emit(response.body()) }
    }

    suspend fun sendSms(
        accessToken: String,
        number: String,
        message: String
    ): Flow<Boolean?> {
        val sendSmsCall = interfaceAPI.sendSms(accessToken, number, message)
        return flow { emit(sendSmsCall.body()) }
    }

    suspend fun updateSpeedDial(
        context: Context
    ) {
        val callUpdate = interfaceAPI.updateSpeedDial(
            useful.getDeviceDetails(context), RequestGeneral()
        )
        writeLog.logResponse(
            context, "", "Before updateSpeedDial pass")

        if (callUpdate.isSuccessful) {
            writeLog.logResponse(
                context,
                "",
                "updateSpeedDial onResponse : response true"
            )
        } else {
            writeLog.logResponse(
                context,
                "",
                "updateSpeedDial onResponse : response false"
            )
        }
    }

    suspend fun updateCountryPrefixes(
        context: Context
    ): Flow<Boolean?> {
        val call = interfaceAPI.updateCountryPrefixes(
            useful.getDeviceDetails(context), RequestGeneral()
        )
        return flow { emit(call.body()) }
    }

}
