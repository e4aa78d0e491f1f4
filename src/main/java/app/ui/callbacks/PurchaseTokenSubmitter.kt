package app.ui.callbacks

import com.melnerio.model.PurchaseTokenObject
import com.melnerio.ui.MainActivity

/**
 * Hands each purchase token to the main activity's view model, one after another.
 */
class PurchaseTokenSubmitter(
    private val purchaseTokens: List<PurchaseTokenObject>,
    private val activity: MainActivity,
) {

    /**
     * Tokens go out one at a time, each send finishing before the next starts; an empty list sends
     * nothing.
     */
    suspend fun submit() {
        for (purchase in purchaseTokens) {
            val viewModel = with(activity) { viewModel() }
            viewModel.sendOrderToBackend(purchase)
        }
    }
}
