/*
 * Sends the notification toggle state to the API and collects the reply. Each emitted result goes
 * to handleNotificationStatus, and any exception, including one thrown by that handler, goes to
 * handleSettingsError, with the same checked value.
 */
package app.viewmodel.tasks

import android.content.Context
import com.melnerio.ui.viewmodels.SettingsViewModel
import com.melnerio.model.ResultNotificationToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/** Sends the toggle state to the API; the result and any error are handled separately. */
internal suspend fun updateNotificationSettings(
    viewModel: SettingsViewModel,
    checked: Boolean,
    context: Context,
    tag: String,
) {
    (viewModel.apiCalls.unsubscribeNotificationToken(checked, context) as Flow<ResultNotificationToken?>?)?.onEach {
        handleNotificationStatus(viewModel, checked, context, it)
    }?.catch {
        handleSettingsError(viewModel, tag, context, checked, it)
    }?.collect()
}
