/*
 * Behaves like NotificationClicked: run hands non-null notification data and the context to
 * ApiCallsRef.logNotificationEvent.
 */
package com.melnerio.retrofit

import android.content.Context
import com.melnerio.model.NotificationData

class ParseNotification(
    private val apiCallsRef: ApiCallsRef,
    private val notificationData: NotificationData?,
    private val context: Context
) {
    fun run() {
        apiCallsRef.logNotificationEvent(notificationData!!, context)
    }
}
