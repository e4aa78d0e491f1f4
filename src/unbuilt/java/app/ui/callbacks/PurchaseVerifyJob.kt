/*
 * Fetches a token object for a billing purchase through the Welcome view model and processes it
 * only when the fetch returns non-null.
 */
package app.ui.callbacks

import com.android.billingclient.api.Purchase
import com.melnerio.ui.Welcome

suspend fun purchaseVerifyJob(welcome: Welcome, purchase: Purchase) {

    val viewModel = welcome.viewModel


    val purchaseToken = purchase.purchaseToken
    val tokenObject = viewModel.fetchPurchaseToken(purchaseToken)

    if (tokenObject != null) {
        welcome.viewModel.processPurchaseToken(tokenObject)

    }
}
