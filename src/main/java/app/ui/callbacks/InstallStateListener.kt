/*
 * Reacts to in-app update install states for MainActivity: it shows byte progress on the
 * activity's progress bar, calls showUpdateDownloaded for status 11, and unregisters the
 * activity's listener from its update manager once status 4 is reported.
 */
package app.ui.callbacks

import android.util.Log
import android.view.View
import com.google.android.play.core.install.InstallState
import com.melnerio.ui.MainActivity

class InstallStateListener(val activity: MainActivity) {
    fun onStateUpdate(it: InstallState) {
        // If the update is downloading, show its progress.
        if (it.installStatus() == 2) {
            val bytesDownloaded = it.bytesDownloaded()
            val totalBytesToDownload = it.totalBytesToDownload()
            activity.progressBar.visibility = View.VISIBLE
            // The bar may still be indeterminate from the more menu's load (MainActivity.handleStatus).
            activity.progressBar.isIndeterminate = false
            // Max is set before progress so the new progress is not clamped to an older, smaller
            // max; both Long byte counts are narrowed with toInt.
            activity.progressBar.max = totalBytesToDownload.toInt()
            activity.progressBar.progress = bytesDownloaded.toInt()
        }

        val status = it.installStatus()
        if (status == 11) {
            activity.showUpdateDownloaded()
        } else if (status == 4) {
            Log.d("MainActivity", "Installed!")
            val updateManager = activity.appUpdateManager
            val listener = activity.listener
            synchronized(updateManager) {
                updateManager.unregisterListener(listener)
            }
        }
    }
}
