/*
 * Covers the order status screen and the web page bridge that feeds it. An order placed on the
 * backend before login is handed on by Login as the pending_order extra. OrderStatus then shows
 * the order's state and details, a retry button, an invoice link that opens WebPageView, and a
 * logout that clears the session token and returns to StartUp. An unknown order id shows the
 * server's error with retry enabled. The last test calls the JavaScript interface the page
 * registers as Android, which stores only orders that carry an id, takes over a session token,
 * opens the purchase screen and closes the page.
 */
package com.melnerio.recharge

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.callbacks.WebAppInterface
import com.melnerio.Backend
import com.melnerio.R
import com.melnerio.stubs.RechargeEndpoints
import com.melnerio.tools.BaseClass
import com.melnerio.ui.InAppPurchaseActivity
import com.melnerio.ui.Login
import com.melnerio.ui.OrderStatus
import com.melnerio.ui.StartUp
import com.melnerio.ui.WebPageView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class OrderStatusTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    /**
     * The order loads asynchronously, so statusOf returns only after the status text is filled.
     */
    private fun statusOf(intent: Intent): OrderStatus {
        val status = Robolectric.buildActivity(OrderStatus::class.java, intent).setup().get()
        waitFor { status.findViewById<TextView>(R.id.os_status).text.isNotEmpty() }
        return status
    }

    @Test
    fun aPendingOrderOpensAfterLoginWithItsInvoicePageBackStepsAndLogOut() {
        // The order is placed before the login, so the login finds it pending.
        val orderId = RechargeEndpoints.placeOrder(backend.server, "ann@example.com", "recharge_10")
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        login.findViewById<TextView>(R.id.login_email).text = "ann@example.com"
        login.findViewById<TextView>(R.id.login_password).text = "secret12"
        login.findViewById<View>(R.id.login_button).performClick()
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        // The order id placed on the backend travels to the next screen as its pending_order
        // extra.
        assertEquals(orderId, next.getStringExtra("pending_order"))

        val status = statusOf(next)
        assertEquals("Order status: pending", status.findViewById<TextView>(R.id.os_status).text.toString())
        assertTrue(status.findViewById<TextView>(R.id.os_details).text.contains("Recharge 10 USD"))
        assertEquals(View.VISIBLE, status.findViewById<View>(R.id.os_retry).visibility)

        status.findViewById<View>(R.id.os_invoice).performClick()
        val invoice = shadowOf(status).nextStartedActivity
        assertEquals(WebPageView::class.java.name, invoice.component!!.className)
        val page = Robolectric.buildActivity(WebPageView::class.java, invoice).setup().get()
        assertEquals("Invoice", page.supportActionBar!!.title)
        val webView = page.findViewById<WebView>(R.id.web_page_view_webview)
        assertEquals(status.invoiceUrl, shadowOf(webView).lastLoadedUrl)
        // The invoice page lives on the backend, so its url starts with the backend url.
        assertTrue(status.invoiceUrl!!.startsWith(backend.url))
        // After a link on the page, one Back press steps back and the next closes the page.
        shadowOf(webView).pushEntryToHistory(status.invoiceUrl)
        shadowOf(webView).pushEntryToHistory(backend.url + "terms")
        // Robolectric's WebView hands keys to no listener: a press goes to the page's key listener and,
        // when the listener leaves it, on to the screen, as a device routes it.
        val keys = ReflectionHelpers.getField<View.OnKeyListener>(ReflectionHelpers.getField<Any>(webView, "mListenerInfo"), "mOnKeyListener")
        // Each press sends a down and an up event, and the page's dispatchKeyEvent sees only the
        // events the listener did not consume.
        val back = { for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) KeyEvent(action, KeyEvent.KEYCODE_BACK).let { if (!keys.onKey(webView, it.keyCode, it)) page.dispatchKeyEvent(it) } }
        back()
        // The first press is consumed by going back one page, so the page stays open.
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(page.isFinishing)
        back()
        // With no history left, the second press reaches the page and finishes it.
        assertTrue(page.isFinishing)

        status.findViewById<View>(R.id.os_logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The logout work is posted to the main looper, so it must run before the next screen and
        // the preferences are checked.
        ShadowLooper.idleMainLooper()
        assertEquals(StartUp::class.java.name, shadowOf(status).nextStartedActivity.component!!.className)
        assertNull(backend.app.getSharedPreferences("settings", 0).getString("session_token", null))
    }

    @Test
    fun anUnknownOrderShowsTheServersError() {
        backend.logIn()
        // The backend has no order with id 404, so the screen gets the server's error text.
        val status = statusOf(Intent(backend.app, OrderStatus::class.java).putExtra("pending_order", "404"))
        assertEquals("Order status: failed", status.findViewById<TextView>(R.id.os_status).text.toString())
        assertTrue(status.findViewById<TextView>(R.id.os_details).text.contains("There is no order 404."))
        assertTrue(status.isRetryEnabled)
    }

    @Test
    fun thePagesBridgeKeepsTheOrderAndTheSessionOpensInAppPurchaseAndCloses() {
        val token = backend.logIn()
        // Clearing the static token first shows that it is setSessionToken that fills it in again.
        BaseClass.sessionToken = null
        val page = Robolectric.buildActivity(WebPageView::class.java, Intent(backend.app, WebPageView::class.java).putExtra("url", backend.url)).setup().get()
        val bridge = shadowOf(page.findViewById<WebView>(R.id.web_page_view_webview)).getJavascriptInterface("Android") as WebAppInterface
        // An order JSON with orderID stores that id as pending_order.
        bridge.newOrderPlaced("""{"orderID":"5009","storeName":"MelneRio","orderTotal":5.0,"currencyCode":"USD","newCustomer":true,"Coupon":"","orderProducts":[]}""")
        assertEquals("5009", backend.app.getSharedPreferences("settings", 0).getString("pending_order", null))
        // JSON without orderID leaves the stored order as it was.
        bridge.newOrderPlaced("""{"total":5}""")
        assertEquals("5009", backend.app.getSharedPreferences("settings", 0).getString("pending_order", null))
        bridge.setSessionToken(token)
        // The page takes the token asynchronously, and once it has it, BaseClass's static token
        // holds the same value.
        waitFor { page.sessionToken == token }
        assertEquals(token, BaseClass.sessionToken)
        bridge.redirectToInAppPurchase()
        assertEquals(InAppPurchaseActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        bridge.closeWindow()
        assertTrue(page.isFinishing)
    }
}
