package com.melnerio.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melnerio.retrofit.ApiCallsRef
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class NotificationDismissedReceiver : BroadcastReceiver() {

    @Inject lateinit var apiCalls: ApiCallsRef

    override fun onReceive(context: Context, intent: Intent) {
        val extras: Bundle? = intent.extras
        // A broadcast without extras is ignored, so no event is logged for it.
        if(extras != null) {
            val notificationData = apiCalls.extractNotificationData(context, intent)
            // Any extracted status is overwritten, so every dismissal is logged as closed.
            notificationData.status = "closed"
            apiCalls.logNotificationEvent(notificationData, context)
        }
    }
}
