package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melnerio.ui.viewmodels.MainActivityViewModel
import app.handlers.AccessTokenHelper
import kotlinx.coroutines.launch

class NotificationCountLoader(
    private val model: MainActivityViewModel,
    private val context: Context
) {
    /**
     * Reads the stored notification total and hands it to TotalNotificationsCoroutine.
     */
    suspend fun load() {
        // The count is read from the 'more_menu' preferences as an Int
        val count = AccessTokenHelper.getPreference(context, "more_menu", "total_notifications", 1, null) as Int
        // The update runs in viewModelScope, so it is cancelled once the view model is cleared.
        model.viewModelScope.launch {
            TotalNotificationsCoroutine(model, count)
        }
    }
}
