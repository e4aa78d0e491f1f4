/*
 * Runs the in-app purchase screen through a purchase cycle. Products load from the billing client,
 * and a purchase of a listed product opens OrderStatus and is stored as sent. A purchase of an
 * unlisted product only shows a message. BillingClient.purchaseForTest feeds each purchase result
 * to the screen. The Room DAO is read on a worker thread to see whether a token was sent, and
 * reopening the screen then puts the unsent token under the session in the Firebase database.
 */
package com.melnerio.recharge

import android.widget.ListView
import android.widget.TextView
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.firebase.database.FirebaseDatabase
import com.melnerio.Backend
import com.melnerio.R
import com.melnerio.ui.InAppPurchaseActivity
import com.melnerio.ui.OrderStatus
import com.melnerio.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class InAppPurchaseTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun productsAreListedAPurchaseBecomesASentOrderAndAFailedOnesTokenGoesToFirebase() {
        // The returned session is the key under which the unsent token is stored in Firebase
        // further down.
        val session = backend.logIn()
        val screen = Robolectric.buildActivity(InAppPurchaseActivity::class.java).setup().get()
        val products = screen.findViewById<ListView>(R.id.iap_products)
        waitFor { products.adapter?.count == 3 }
        // Of the three products, index 1 is the one the first purchase uses.
        assertEquals("recharge_10", products.adapter.getItem(1))
        // Before any purchase the bottom sheet stays hidden and no screen has been started.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.iap_bottom_sheet).visibility)
        assertNull(shadowOf(screen).nextStartedActivity)

        BillingClient.purchaseForTest("recharge_10", "token-1", "GPA.1", Purchase.PurchaseState.PURCHASED)
        // peek leaves the started intent in the queue, so the next line can still take it.
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val status = shadowOf(screen).nextStartedActivity
        assertEquals(OrderStatus::class.java.name, status.component!!.className)
        val dao = screen.billingClientWrapper.repository.dao
        // A lambda, so every call queries the DAO again, and on its own thread because Room
        // refuses main-thread queries.
        val stored = { Executors.newSingleThreadExecutor().submit<Boolean?> { dao.getPurchaseObjectByToken("token-1")?.wasSentToServer }.get() }
        waitFor { stored() == true }
        assertEquals(true, stored())

        BillingClient.purchaseForTest("recharge_99", "token-2", "GPA.2", Purchase.PurchaseState.PURCHASED)
        val message = screen.findViewById<TextView>(R.id.iap_status)
        waitFor { message.text.isNotEmpty() }
        // The product was not among the three listed, so the screen reports it and opens no order
        // status.
        assertEquals("Unknown product: recharge_99", message.text.toString())
        assertNull(shadowOf(screen).nextStartedActivity)

        // Opening the screen again keeps the unsent token in the Firebase database.
        Robolectric.buildActivity(InAppPurchaseActivity::class.java).setup()
        // The path is Purchase Tokens, then the session, then tokens, each entry holding a
        // purchaseToken, and orEmpty gives an empty list while any node is still missing.
        val tokens = { FirebaseDatabase.getInstance().data.getAsJsonObject("Purchase Tokens")?.getAsJsonObject(session)?.getAsJsonObject("tokens")
            ?.entrySet().orEmpty().map { it.value.asJsonObject.get("purchaseToken").asString } }
        waitFor { "token-2" in tokens() }
        assertTrue("token-2" in tokens())
    }
}
