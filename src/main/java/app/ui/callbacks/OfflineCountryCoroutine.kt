/*
 * Shows the offline country without storing it, then runs refreshOfflineCalling on the IO
 * dispatcher.
 */
package app.ui.callbacks

import com.melnerio.ui.OfflineCalling
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OfflineCalling.offlineCountry() {
    val offlineCallingCountry = speedDialViewModel.getOfflineCountry(this)
    showCountry(offlineCallingCountry)

    withContext(Dispatchers.IO) {
        refreshOfflineCalling()
    }
}
