/*
 * Exposes methods that JavaScript in the web page can call through the WebView bridge, where they
 * run on a WebView background thread rather than the UI thread. Orders reported by the page are
 * parsed into one of two order models and handed to the analytics helper. The order id is saved as
 * pending in preferences. A session token from the page either goes to the login screen's handler
 * or is saved in the background when the app holds none yet.
 */
package app.ui.callbacks

import android.content.Context
import android.content.Intent
import android.os.Message
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.core.content.edit
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.melnerio.model.Order
import com.melnerio.model.OrderGtm
import com.melnerio.model.OrderItem
import com.melnerio.model.OrderItemGtm
import com.melnerio.ui.InAppPurchaseActivity
import com.melnerio.ui.Login
import com.melnerio.ui.WebPageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/** Instantiate the interface and set the context  */
class WebAppInterface(private val webPageView: WebPageView, private val mContext: Context) {

    @JavascriptInterface
    fun redirectToInAppPurchase() {
        // Opens the in-app purchase screen on top of the web page, which stays in the back stack.
        webPageView.startActivity(Intent(webPageView, InAppPurchaseActivity::class.java))
    }

    @JavascriptInterface
    fun openScreen(screen: String?) {
        // A null screen name from the page is passed on as an empty string.
        webPageView.gtmUtils.openScreen(webPageView, screen ?: "", true)
    }

    @JavascriptInterface
    fun closeWindow() {
        webPageView.finish()
    }

    @JavascriptInterface
    fun appGooglePayStatus(): Boolean {
        // The page is always told the payment option is available, and no check is made on the
        // device.
        return true
    }

    @JavascriptInterface
    fun appGooglePaySettings(json: String?) {
    }

    @JavascriptInterface
    fun appGooglePayButtonClicked(json: String?) {
        json?.let {
            webPageView.paymentsClient
        }
    }

    @JavascriptInterface
    fun newOrderPlaced(orderObject: String?) {
        orderObject?.let {
            try {
                val jsonObj = JSONObject(it)
                Log.d("WebPageView", "newOrderPlaced: Order object is $it")
                // Prefers orderID and falls back to transaction_id. If neither key is present, get
                // throws, the catch records it, and no pending id is saved.
                val orderId = if (jsonObj.has("orderID")) jsonObj.get("orderID").toString() else jsonObj.get("transaction_id").toString()
                // Reuses the full purchase parsing on the same string. Field errors are caught
                // inside purchase, so the pending id below is still saved.
                purchase(it)
                // The id is kept under pending_order in the settings preferences and replaces any
                // earlier one.
                webPageView.getSharedPreferences("settings", Context.MODE_PRIVATE).edit { putString("pending_order", orderId) }
                webPageView.appLogger.log(mContext, WebPageView::class.java, "Order placed with id: $orderId")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(Exception("newOrderPlaced. Can't parse json: $e"))
            }
        }
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun purchase(purchaseObject: String?) {
        // A null string does nothing. Text that is not JSON makes the JSONObject constructor
        // throw, and that error propagates to the caller.
        purchaseObject?.let {
            val jsonObj = JSONObject(it)

            Log.d("WebPageView", "purchase object received: $it")

            // Payloads with a _gtm array use the tag-manager model, and all others use the flat
            // storeName/orderID model.
            if(jsonObj.has("_gtm")) {
                val purchase = OrderGtm()
                try {
                    val gtm = jsonObj.getJSONArray("_gtm")
                    Log.d("WebPageView", "purchase _gtm is: $gtm")

                    for(i in 0 until gtm.length()) {
                        val gtmEcommerce = gtm.getJSONObject(i)
                        // Entries without an ecommerce object are skipped. When several entries
                        // have one, each later entry overwrites the header fields and appends its
                        // items to the same purchase.
                        val obj = gtmEcommerce.optJSONObject("ecommerce") ?: continue
                        // The opt getters never throw on a missing key: absent strings become
                        // empty, doubles become NaN, booleans become false and ints become 0.
                        purchase.transactionId = obj.optString("transaction_id")
                        purchase.value = obj.optDouble("value")
                        purchase.currency = obj.optString("currency")
                        purchase.tax = obj.optDouble("tax")
                        purchase.coupon = obj.optString("coupon")
                        purchase.newLine = obj.optString("new_line")
                        purchase.newCustomer = obj.optBoolean("new_customer")

                        val items = obj.optJSONArray("items")
                        if (items != null) {
                            var j = 0
                            while (j < items.length()) {
                                val item = items.getJSONObject(j)
                                val orderItem = OrderItemGtm()
                                orderItem.itemName = item.optString("item_name")
                                orderItem.itemId = item.optString("item_id")
                                orderItem.itemLabel = item.optString("item_label")
                                orderItem.quantity = item.optInt("quantity")
                                orderItem.discountRuleAmount = item.optInt("discount_rule_amount")
                                orderItem.discountRuleName = item.optString("discount_rule_name")
                                orderItem.discount = item.optInt("discount")
                                orderItem.coupon = item.optString("coupon")
                                orderItem.couponAmount = item.optInt("coupon_amount")
                                orderItem.price = item.optDouble("price")

                                purchase.items.add(orderItem)
                                j++
                            }
                        }
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(Exception("Purchase error. Can't parse json: $e"))
                }

                // Logged even when parsing stopped part way, so the helper may receive a partly
                // filled purchase.
                webPageView.gtmUtils.logGtmPurchase(webPageView, purchase)
                Log.i("WebPageView", "purchase: object is - ${Gson().toJson(purchase)}")
            } else {
                val purchase = Order()
                try {
                    // Unlike the branch above, these strict getters throw on any missing key. That
                    // ends parsing at that field, and the items read so far stay in the order.
                    purchase.storeName = jsonObj.get("storeName").toString()
                    purchase.orderId = jsonObj.get("orderID").toString()
                    purchase.amount = jsonObj.getDouble("orderTotal")
                    purchase.currency = jsonObj.get("currencyCode").toString()
                    purchase.newCustomer = jsonObj.getBoolean("newCustomer")
                    // The key is read with a capital C, so the page must send it in exactly that
                    // form.
                    purchase.coupon = jsonObj.get("Coupon").toString()
                    val orderProducts = jsonObj.getJSONArray("orderProducts")
                    for (i in 0 until orderProducts.length()) {
                        val item = orderProducts.getJSONObject(i)
                        val orderItem = OrderItem()
                        orderItem.name = item.get("productName").toString()
                        orderItem.code = item.get("productCode").toString()
                        orderItem.destination = item.get("productDestination").toString()
                        orderItem.price = item.getDouble("productPrice")
                        purchase.items.add(orderItem)
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(Exception("Purchase error. Can't parse json: $e"))
                }
                webPageView.gtmUtils.logPurchase(webPageView, purchase)
                Log.i("WebPageView", "purchase: object is - ${Gson().toJson(purchase)}")
            }
        }
    }

    @JavascriptInterface
    fun setSessionToken(token: String?) {
        // On the Apple sign-in page the token goes to Login as message 1, which signs in with it.
        if (webPageView.intent.getStringExtra("login_type") == "apple" && !token.isNullOrEmpty()) {
            // If the login screen has no handler, the token is dropped, but the page still closes.
            Login.handler?.let { Message.obtain(it, 1, token).sendToTarget() }
            webPageView.finish()
            return
        }
        val baseClass = webPageView.baseClass
        // Saving happens only while no session token is held, so a later token from the page does
        // not replace an existing one.
        if ((baseClass.sessionToken.isNullOrEmpty()) && token != null) {
            // Launched on the IO dispatcher because saveSessionToken is a suspend call, and this
            // method returns without waiting for it to finish.
            CoroutineScope(Dispatchers.IO).launch { webPageView.saveSessionToken(token) }
        }
    }

}
