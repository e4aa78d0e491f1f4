/*
 * The page calls these methods through the bridge, and they run on a WebView background thread
 * rather than the main thread.
 */
package app.ui.callbacks

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import com.melnerio.ui.InAppPurchaseActivity
import org.json.JSONObject

/**
 * The recharge tab's JavaScript bridge "Android": an order placed on the page is kept as the
 * pending order, and the page's in-app purchase link opens InAppPurchaseActivity, as WebAppInterface
 * does both for WebPageView.
 */
class WebAppBridge(private val fragment: RechargeWebFragment, private val activity: FragmentActivity) {

    @JavascriptInterface
    fun newOrderPlaced(orderObject: String?) {
        orderObject?.let {
            val jsonObj = JSONObject(it)
            // The id comes from orderID when present, else from transaction_id. For example,
            // {"orderID":42} stores "42", and an object with neither key throws JSONException from
            // get.
            val orderId = if (jsonObj.has("orderID")) jsonObj.get("orderID").toString() else jsonObj.get("transaction_id").toString()
            // The core-ktx edit block applies its change in the background.
            activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit { putString("pending_order", orderId) }
            fragment.writeLog.log(activity, RechargeWebFragment::class.java, "Order placed with id: $orderId")
        }
    }

    @JavascriptInterface
    fun redirectToInAppPurchase() {
        activity.startActivity(Intent(activity, InAppPurchaseActivity::class.java))
    }

    @JavascriptInterface
    fun openScreen(screen: String?) {
        fragment.appSettings.openScreen(activity, screen ?: "", true)
    }
}
