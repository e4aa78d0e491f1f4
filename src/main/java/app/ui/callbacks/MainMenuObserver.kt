/*
 * The emitted value is ignored, and any kind other than 0 reloads the menu, so one class serves
 * both observers.
 */
package app.ui.callbacks

/**
 * The more menu's observers of the main view model: kind 0 (billingState) reloads the
 * subscriptions, kind 1 (purchaseState, bumped once new pages are stored) reloads the menu.
 */
class MainMenuObserver(private val fragment: MainMenuFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 0) fragment.loadSubscriptions() else fragment.loadMoreMenu()
    }
}
