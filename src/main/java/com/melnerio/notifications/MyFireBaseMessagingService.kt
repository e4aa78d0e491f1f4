/*
 * Receives Firebase Cloud Messaging callbacks and hands them to ApiCallsRef. Messages with a
 * notification payload go to parseNotification. New registration tokens go to
 * refreshNotificationToken and are also written through AppLogger. onCreate fills both fields
 * before any callback uses them.
 */
package com.melnerio.notifications

import android.util.Log
import app.di.ServiceComponentImpl
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melnerio.retrofit.ApiCallsRef
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import javax.inject.Inject
import logging.AppLogger

@AndroidEntryPoint
class MyFireBaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var apiCalls: ApiCallsRef

    @Inject
    lateinit var writeLog: AppLogger

    override fun onCreate() {
        super.onCreate()
        // Both fields are reassigned from the service component's app module, so the callbacks
        // depend on this running after super.onCreate().
        val appComponent = (ServiceComponentManager(this).generatedComponent() as ServiceComponentImpl).appModule
        apiCalls = appComponent.apiCalls.get() as ApiCallsRef
        writeLog = appComponent.provideAppLogger()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Data-only messages, which lack a notification block, are ignored and never parsed.
        if (message.notification == null) return
        Log.d("MyFireBaseMessagingServ", "onMessageReceived: ${message.from}")
        apiCalls.parseNotification(message, this@MyFireBaseMessagingService)

    }

    override fun onNewToken(s: String) {
        apiCalls.refreshNotificationToken(this,s)
        Log.d("MyFireBaseMessagingServ", "onNewToken: $s")
        writeLog.log(
            this,
            MyFireBaseMessagingService::class.java,
            "OnNewToken called with context " + this.toString()
        )
    }

}
