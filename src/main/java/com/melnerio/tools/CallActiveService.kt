/*
 * Keeps a foreground service running during a call, with an ongoing call-category notification
 * that opens InCallScreen when tapped. Each start command creates the channel on API 26 and above,
 * builds the notification and promotes the service with startForeground. It returns
 * START_NOT_STICKY, so the system does not restart the service after killing it. Binding always
 * returns null.
 */
package com.melnerio.tools

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.app.NotificationChannel
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.melnerio.R
import com.melnerio.ui.InCallScreen

class CallActiveService : Service() {

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val notificationIntent = Intent(this, InCallScreen::class.java)
        // Request code 0 and the same extra-free intent mean every start resolves to one matching
        // PendingIntent, and FLAG_IMMUTABLE keeps its target fixed.
        val pendingIntent = PendingIntent.getActivity(
            this, 0,
            notificationIntent, PendingIntent.FLAG_IMMUTABLE
        )
        val notificationManager: NotificationManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26, so the channel setup and notificationManager are
            // limited to that range.
            val notificationChannel = NotificationChannel("callServiceChannel", getString(R.string.callActive), NotificationManager.IMPORTANCE_LOW)
            notificationManager = getSystemService(NotificationManager::class.java)
            notificationChannel.description = getString(R.string.callActive)
            notificationManager?.createNotificationChannel(notificationChannel)
        }
        // The small icon is picked by comparing the short app name resource with a fixed string.
        val icon = if (getString(R.string.app_name_short) == "ExampleBrand123") R.drawable.vi else R.drawable.im_ing
        // This channel id must match the one created above, because on API 26 and above a
        // notification posted to a channel that does not exist is not shown.
        val builder = NotificationCompat.Builder(this, "callServiceChannel")
        builder.setSmallIcon(icon)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setColor(ContextCompat.getColor(this, R.color.call_notification))
        builder.setContentTitle(getString(R.string.callActive))
        builder.setContentText(getString(R.string.callServiceActiveMessage))
        builder.setOngoing(true)
        builder.setCategory(NotificationCompat.CATEGORY_CALL)
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)


        val notification: Notification = builder.build()
        startForeground(1, notification)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
