package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melnerio.ui.viewmodels.MainActivityViewModel
import kotlinx.coroutines.launch

class NotificationCountLoader(
    private val model: MainActivityViewModel,
    private val context: Context
) {
    /**
     * Reads the stored notification total and hands it to MainSetOptionCoroutine.
     */
    suspend fun load() {
        // The count is read from the 'more_menu' preferences as an Int
        val count = context.getSharedPreferences("more_menu", Context.MODE_PRIVATE).getInt("total_notifications", 0)
        // The update runs in viewModelScope, so it is cancelled once the view model is cleared.
        model.viewModelScope.launch {
            MainSetOptionCoroutine(model, count, null).invoke(this, null)
        }
    }
}
