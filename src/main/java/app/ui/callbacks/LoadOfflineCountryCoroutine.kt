/*
 * Fetches the offline country, stores it on the screen and shows it.
 */
package app.ui.callbacks

import com.melnerio.ui.OfflineCalling

suspend fun OfflineCalling.loadOfflineCountry() {
    offlineCountry = speedDialViewModel.getOfflineCountry(this)
    showCountry(offlineCountry)
}
