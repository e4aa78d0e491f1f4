/*
 * Handles a failed notification toggle request. It reports the error through the API calls helper,
 * shows a failure toast and emits the opposite of checked so observers put the switch back.
 */
package app.viewmodel.tasks

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.melnerio.R
import com.melnerio.ui.viewmodels.SettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Reverts the switch and shows the API-failure toast when the notification call fails. */
internal suspend fun handleSettingsError(
    viewModel: SettingsViewModel,
    tag: String,
    context: Context,
    checked: Boolean,
    it: Throwable,
) {
    viewModel.apiCalls.handleRequestFailure(context, tag, it.message)

    val stringRef: Int = if (checked) R.string.failed_enable_notifications
    else R.string.failed_disable_notifications

    // Toast must be shown on the main thread, while this function may run on another dispatcher.
    withContext(Dispatchers.Main){
        // Display toast message
        Toast.makeText(context, stringRef, Toast.LENGTH_LONG).show()
    }
    viewModel.viewModelScope.launch { viewModel.onEnabledChanged.emit(!checked) }

}
