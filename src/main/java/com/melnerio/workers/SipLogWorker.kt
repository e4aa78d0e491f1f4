/*
 * Sends a stored PJSIP log message to the API as a DebugLog. Unlike the other workers here, doWork
 * does all its work on the worker's own thread. It reads the message from private preferences,
 * sends it with the app version code, then deletes the key. A missing or empty message sends
 * nothing, and the result is success in every case.
 */
package com.melnerio.workers

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.melnerio.model.DebugLog
import com.melnerio.retrofit.ApiCallsRef
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import app.di.AppComponent
import app.di.Useful
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.EntryPointAccessors

class SipLogWorker(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    val apiCallsRef: ApiCallsRef
    val useful: Useful

    init {
        val appComponent = EntryPointAccessors.fromApplication(context, EntryPoint::class.java) as AppComponent
        apiCallsRef = appComponent.apiCalls.get() as ApiCallsRef
        useful = appComponent.provideUseful()
    }

    override fun doWork(): Result {
        val prefs = context.getSharedPreferences("pjsipLog", Context.MODE_PRIVATE)
        val pjsipLogMessage = prefs.getString("pjsipLog_message", "") ?: ""

        if (pjsipLogMessage != "") {
            Log.d("SipLogWorker", "PJSIP LOG SENT TO API!")
            // If the package lookup throws, the error is recorded in Crashlytics and version code
            // 0 is sent instead.
            val versionCode = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(Exception("getAppVersionName error: $e"))
                0
            }

            val debugLog = DebugLog().apply {
                message = pjsipLogMessage
                this.versionCode = versionCode
            }
            apiCallsRef.saveDebugLog(debugLog, context)

            // The key is removed only after saveDebugLog returns. If that call throws, the message
            // stays in place for the next run.
            prefs.edit().remove("pjsipLog_message").apply()
        }

        return Result.success()
    }

    @dagger.hilt.EntryPoint
    @InstallIn(SingletonComponent::class)
    interface EntryPoint
}
