/*
 * Handles the broadcast for a dismissed notification. It rebuilds the notification's data from the
 * intent and reports it through ApiCallsRef as an event.
 */
package com.melnerio.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.di.AppComponent
import com.melnerio.retrofit.ApiCallsRef
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Inject

@AndroidEntryPoint
class NotificationDismissedReceiver : BroadcastReceiver() {

    @Inject lateinit var apiCalls: ApiCallsRef

    override fun onReceive(context: Context, intent: Intent) {
        // Each broadcast looks up apiCalls again from the application's generated component. The
        // casts throw unless the application context is a GeneratedComponentManager yielding an
        // AppComponent.
        apiCalls = ((context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent).apiCalls.get() as ApiCallsRef
        val extras: Bundle? = intent.extras
        // An intent without extras reports nothing.
        if(extras != null) {
            val notificationData = apiCalls.extractNotificationData(context, intent)
            // Every dismissal is logged as closed.
            notificationData.eventType = "closed"
            apiCalls.logNotificationEvent(notificationData, context)
        }
    }
}
