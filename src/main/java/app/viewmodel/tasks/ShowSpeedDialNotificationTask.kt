/*
 * Shows a short toast telling whether the speed dial was newly set or already existed, logs the
 * activity, then finishes it; setSpeedDial calls it on the main thread, which the toast needs.
 */
package app.viewmodel.tasks

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.melnerio.R
import com.melnerio.ui.viewmodels.SpeedDialViewModel

fun showSpeedDialNotification(
    viewModel: SpeedDialViewModel,
    name: String,
    number: String,
    emoji: String?,
    exists: Boolean,
    activity: Activity
) {
    if (!exists) {
        Toast.makeText(activity, activity.getString(R.string.speed_dial_set), Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(activity, activity.getString(R.string.contact_speed_dial_exists), Toast.LENGTH_SHORT).show()
    }
    Log.d("ManageSpeedDials", "successfullySetSpeedDialNotifier: Activity is $activity")
    activity.finish()
}
