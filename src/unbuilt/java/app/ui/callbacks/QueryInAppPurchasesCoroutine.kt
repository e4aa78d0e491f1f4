/*
 * Builds, for the Welcome screen, a suspend lambda that gives its billing client a
 * BillingConnectionListener and then starts an "inapp" query reported to a PurchasesQueryListener.
 */
package app.ui.callbacks

import android.text.TextUtils
import billing.BillingConnectionListener
import com.google.android.gms.internal.play_billing.h_2
import com.google.android.gms.internal.play_billing.o_2
import com.melnerio.ui.Welcome
import kotlinx.coroutines.CoroutineScope
import listeners.PurchasesQueryListener

/**
 * Only returns the lambda; nothing runs until a coroutine scope invokes it.
 */
fun queryInAppPurchases(welcome: Welcome): suspend CoroutineScope.() -> Unit = {
    val wrapper = welcome.billingClientWrapper
    val connectionListener = BillingConnectionListener(26, wrapper)
    wrapper.billingClient.b(connectionListener)
    val wrapper2 = welcome.billingClientWrapper
    val query = PurchasesQueryListener(9, welcome)
    val f1 = wrapper2.billingClient
    if (!f1.a()) {
        // Each of these branches passes a record to the client's h and h_2.u to the listener's d.
        f1.h(B1.s.a(2, 9, B1.u_2.h))
        query.d(h_2.u)
    } else if (TextUtils.isEmpty("inapp")) {
        o_2.f("BillingClient", "Please provide a valid product type.")
        f1.h(B1.s.a(50, 9, B1.u_2.d))
        query.d(h_2.u)
    } else if (f1.g(B1.m_2(f1, "inapp", query, 1), 30000L, B1.l_2(f1, 0, query), f1.c()) == null) {
        f1.h(B1.s.a(25, 9, f1.e()))
        query.d(h_2.u)
    }
}
