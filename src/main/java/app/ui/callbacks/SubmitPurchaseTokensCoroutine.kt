/*
 * Sends each token through the welcome view model one at a time, in list order. An empty list
 * sends nothing.
 */
package app.ui.callbacks

import com.melnerio.model.PurchaseTokenObject
import com.melnerio.ui.Welcome

suspend fun submitPurchaseTokens(validTokens: List<PurchaseTokenObject>, welcome: Welcome) {
    validTokens.forEach {
        welcome.viewModel.sendPurchaseToken(it)
    }
}
