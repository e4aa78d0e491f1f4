/*
 * Checks the recharge tab of MainActivity. Choosing it moves the pager and loads the recharge page
 * with the session token in the query. The page's bridge stores a placed order and opens the
 * in-app purchase screen, where a product tap comes back unpaid and shows only a message. Back
 * then runs the page's own go_back script while the web view has history and finishes the screen
 * once it has none. The second test checks that the recharge fragment's state loses its observers
 * when the fragment is detached.
 */
package com.melnerio.recharge

import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.lifecycle.ViewModelProvider
import app.ui.callbacks.RechargeWebFragment
import app.ui.callbacks.WebAppBridge
import com.melnerio.Backend
import com.melnerio.R
import com.melnerio.ui.InAppPurchaseActivity
import com.melnerio.ui.MainActivity
import com.melnerio.ui.viewmodels.RechargeViewModel
import com.melnerio.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RechargeTabTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun theRechargeTabShowsTheAccountsPageKeepsItsOrderOpensAnUnpaidInAppPurchaseAndStepsBack() {
        val token = backend.logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_recharge).performClick()
        val pager = main.findViewById<ViewPager>(R.id.container)
        // The pager's page index is the position of the tab id in tabs.pageIds, not the id itself.
        assertEquals(main.tabs.pageIds.indexOf(R.id.navigation_recharge), pager.currentItem)
        val webView = main.findViewById<WebView>(R.id.re_webview)
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        // The page url is the backend url plus the getRechargePage method and the session token.
        assertEquals(backend.url + "mobile_api/mobile_api.php?method=getRechargePage&token=$token", shadowOf(webView).lastLoadedUrl)

        val bridge = shadowOf(webView).getJavascriptInterface("Android") as WebAppBridge
        // This bridge takes the order id from transaction_id and stores it under the same
        // pending_order key.
        bridge.newOrderPlaced("""{"transaction_id":"5010"}""")
        assertEquals("5010", backend.app.getSharedPreferences("settings", 0).getString("pending_order", null))

        // The page's in-app purchase link; a tapped product goes through Play, whose stand-in answers unpaid.
        bridge.redirectToInAppPurchase()
        val purchase = shadowOf(main).nextStartedActivity
        assertEquals(InAppPurchaseActivity::class.java.name, purchase.component!!.className)
        val screen = Robolectric.buildActivity(InAppPurchaseActivity::class.java, purchase).setup().get()
        val products = screen.findViewById<ListView>(R.id.iap_products)
        waitFor { products.adapter?.count == 3 }
        // Item 1 is recharge_10, the product the unpaid message names.
        shadowOf(products).performItemClick(1)
        val status = screen.findViewById<TextView>(R.id.iap_status)
        waitFor { status.text.isNotEmpty() }
        assertEquals("The purchase did not go through: No payment was made for recharge_10.", status.text.toString())
        // An unpaid purchase opens no order status screen.
        assertNull(shadowOf(screen).nextStartedActivity)

        // Back steps back in a page with history; on its first page it leaves the screen.
        shadowOf(webView).setCanGoBack(true)
        main.onBackPressed()
        // Back runs the page's own go_back script through a javascript: url rather than calling
        // goBack on the web view.
        assertEquals("javascript:app_buy_mobile_recharge.go_back();", shadowOf(webView).lastLoadedUrl)
        assertFalse(main.isFinishing)
        shadowOf(webView).setCanGoBack(false)
        main.onBackPressed()
        // With no history left, Back finishes MainActivity.
        assertTrue(main.isFinishing)
    }

    @Test
    fun theRechargePageStopsWatchingItsStateWithItsView() {
        backend.logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_recharge).performClick()
        val page = main.tabs.fragments.first { it is RechargeWebFragment }
        // The view model is looked up with the fragment as its owner, so this is the
        // fragment-scoped instance.
        val state = ViewModelProvider(page).get(RechargeViewModel::class.java).rechargeState
        assertTrue(state.hasObservers())
        // commitNow applies the detach at once, so the check right after it already sees the
        // fragment's view gone.
        main.supportFragmentManager.beginTransaction().detach(page).commitNow()
        assertFalse(state.hasObservers())
    }
}
