/*
 * Saves the dial pad sound flag and pushes it to the settings view model. The preference write
 * runs in a fresh IO scope and the UI update in the view model's scope.
 */
package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.di.SharedPreferencesWriter
import com.melnerio.ui.viewmodels.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DialPadSoundTask(
    val context: Context,
    val viewModel: SettingsViewModel,
    val enabled: Boolean
) {
    /**
     * Returns once both coroutines are launched; neither is awaited, so the write and the update
     * may finish in either order.
     */
    suspend fun run() {
        CoroutineScope(Dispatchers.IO).launch { SharedPreferencesWriter(context, "settings", enabled, "dial_pad_sound", null).invoke(this, null) }
        viewModel.viewModelScope.launch { SettingsUpdateJob(viewModel, enabled, null).invoke(this, null) }
    }
}
