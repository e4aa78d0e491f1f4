package app.ui.callbacks

import android.app.NotificationManager
import com.melnerio.managers.ManageUI
import com.melnerio.ui.MainActivity
import util.LogHelper

class MainActivityTask(
    val activity: MainActivity,
    val kind: Int
) : Runnable {
    override fun run() {
        // Kind 0 cancels notification 1 even when not connected via data; the message and state
        // refresh happen only on data. Any other kind reports connection change 3.
        when (kind) {
            0 -> {
                if (activity.isConnectedViaData) {
                    ManageUI.showMessage(
                        activity.getManageUI(), activity, activity.getString(2131820731),
                        null, null, false, false, null, true, null, 30714
                    )
                    activity.refreshConnectionState()
                    LogHelper.log(activity, MainActivity::class.java, "User is connected via DATA")
                }
                val systemService = activity.getSystemService("notification") as NotificationManager?
                systemService?.cancel(1)
            }
            else -> {
                activity.handleConnectionChange(3)
            }
        }
    }
}
