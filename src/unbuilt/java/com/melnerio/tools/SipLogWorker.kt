/*
 * Sends a stored PJSIP log to the server from a WorkManager job. The worker reads the message from
 * the "pjsipLog" preferences, posts it with the app's version code through ApiCallsRef, and then
 * empties the stored text.
 */
package com.melnerio.tools

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import cb.LogManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melnerio.model.DebugLog
import com.melnerio.retrofit.ApiCallsRef
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class SipLogWorker(private val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams){
    @dagger.hilt.EntryPoint
    @InstallIn(SingletonComponent::class)
    interface EntryPoint {
        fun getApiCalls(): ApiCallsRef
        fun getLogManager(): LogManager
    }

    private val apiCalls: ApiCallsRef
    private val logManager: LogManager

    init {
        val entryPoint = EntryPointAccessors.fromApplication(
            context, EntryPoint::class.java
        )
        apiCalls = entryPoint.getApiCalls()
        logManager = entryPoint.getLogManager()
    }

    override fun doWork(): Result {
        val sharedPref = context.getSharedPreferences("pjsipLog", Context.MODE_PRIVATE)
        val msg = sharedPref.getString("pjsipLog_message", "")

        // Send the stored PJSIP log once, then clear it
        if (msg != null && msg != "") {
            Log.d("SipLogWorker", "PJSIP LOG SENT TO API!")
            // If the package lookup throws, the error is recorded in Crashlytics and 0 is sent as
            // the version.
            val versionCode = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: java.lang.Exception){
                FirebaseCrashlytics.getInstance().recordException(Exception("getAppVersionName error: $e"))
                0
            }

            val request = DebugLog(msg, versionCode)
            apiCalls.sendDebugLog(request, context)
            // Cleared once the send call returns, so later runs skip sending until a new message
            // is stored. The method returns success either way.
            sharedPref.edit().putString("pjsipLog_message", "").apply()
        }
        return Result.success()
    }
}
