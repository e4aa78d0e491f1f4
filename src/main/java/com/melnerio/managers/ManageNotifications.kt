/*
 * Reads the stored push notification token from the settings preferences and falls back to the
 * previous token. A token still missing in online mode is reported to Crashlytics.
 */
package com.melnerio.managers

import android.content.Context
import android.text.TextUtils
import app.di.Useful
import logging.AppLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ManageNotifications(
    appLogger: AppLogger?,
    locationHelper: Useful?
) {
    @JvmField
    val locationHelper: Useful?

    init {
        this.locationHelper = locationHelper
    }

    fun getNotificationToken(context: Context, onlineMode: Boolean): String? {
        val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        var notificationToken = preferences.getString("notification_token", "")
        if (TextUtils.isEmpty(
                notificationToken
            )
        ) {
            notificationToken =
                preferences.getString("old_notification_token", "")
        }
        // In online mode, an empty token after both lookups is reported with GPS availability and
        // null is returned; offline, the empty string is returned unchanged. locationHelper must
        // be non-null on the online path.
        if (onlineMode && notificationToken == "") {
            val isLocationEnabled: Boolean = locationHelper!!.isGpsAvailable(context)
            FirebaseCrashlytics.getInstance().recordException(
                Exception(
                    "Notification token is null. GPS is available: " +
                            isLocationEnabled
                )
            )
            return null
        }
        return notificationToken
    }
}
