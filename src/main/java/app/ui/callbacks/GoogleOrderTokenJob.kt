/*
 * Loads the stored purchase token off the main thread and sends a purchase event for the given
 * order, but only when the token carries a product id.
 */
package app.ui.callbacks

import com.melnerio.model.PurchaseTokenObject
import com.melnerio.model.ResultCreateGoogleOrder
import com.melnerio.ui.Welcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun googleOrderTokenJob(welcome: Welcome, order: ResultCreateGoogleOrder) {


    val purchaseToken = withContext(Dispatchers.IO) { welcomeLoadJob(welcome) }

    val productId = (purchaseToken as PurchaseTokenObject).productId
    if (productId != null) {
        welcome.gtmUtils.sendPurchaseEvent(order, welcome, productId)
    }
}
