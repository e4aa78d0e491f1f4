package app.viewmodel.tasks

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import logging.AppLogger
import com.melnerio.managers.ManageNotifications
import com.melnerio.R
import com.melnerio.model.ResultNotificationToken
import com.melnerio.ui.viewmodels.SettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Persists the preference and shows the result toast; posts an observable flag update. */
internal suspend fun handleNotificationStatus(
    viewModel: SettingsViewModel,
    checked: Boolean,
    context: Context,
    notificationRes: ResultNotificationToken?,
) {
    // A null result leaves the preference, the toast and the switch state untouched.
    notificationRes ?: return
    Log.d("DEBUG_LOG", "notificationStatus  ${notificationRes.status}")
    // Only the exact status "successful" counts; any other value, including different casing,
    // takes the failure branch.
    if (notificationRes.status == "successful") {
        // Helper class for storing string key along with string, int, long, float, boolean and string set values shared preferences
        val preferences = context.getSharedPreferences(
            "settings", Context.MODE_PRIVATE
        )
        // Returns an instance of Editor, through which it will put new values of keys
        val editor = preferences.edit()
        // apply writes in the background, so this function does not wait for the disk write.
        editor.putBoolean("notifications_enabled", checked).apply()
        val stringRef: Int = if (checked) R.string.notifications_enabled
        else R.string.notifications_disabled
        // Toasts must be shown on the main thread, and this function may run on another
        // dispatcher.
        withContext(Dispatchers.Main) {
            // Display toast message
            Toast.makeText(context, stringRef, Toast.LENGTH_LONG).show()
        }
        viewModel.viewModelScope.launch { viewModel.onEnabledChanged.emit(checked) }
    } else {

        val stringRef: Int = if (checked) R.string.failed_enable_notifications
        else R.string.failed_disable_notifications
        AppLogger.logError(context, ManageNotifications::class.java, "unsubscribeNotificationToken couldn't be saved")

        withContext(Dispatchers.Main) {
            // Display toast message
            Toast.makeText(context, stringRef, Toast.LENGTH_LONG).show()
        }
        // Emits the opposite of the requested state so observers move the switch back.
        viewModel.viewModelScope.launch { viewModel.onEnabledChanged.emit(!checked) }
    }
}
