/*
 * Builds Firebase Analytics events and sends every one through the companion's logEvent, which
 * gets the FirebaseAnalytics instance for the given context and logs the name with an optional
 * parameter Bundle. The instance methods only shape parameters. Screen views send screen_name and
 * screen_class. Purchase methods send transaction_id plus an items array holding one Bundle per
 * product. Nothing is stored between calls, so the methods can be called in any order, either on
 * the instance or on the companion.
 */
package analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.di.ConnectivityChecker
import com.google.firebase.analytics.FirebaseAnalytics
import com.melnerio.model.Order
import com.melnerio.model.OrderGtm
import com.melnerio.model.ResultCreateGoogleOrder
import logging.AppLogger

/**
 * Sends events, screen views and purchases to Firebase Analytics. Called on an instance and in the
 * static form, under several names.
 */
class GtmUtils(val connectivity: ConnectivityChecker, val kind: Int, val logger: AppLogger) {

    fun logEvent(context: Context, eventName: String) = Companion.logEvent(eventName, context, null)

    fun logEvent(eventName: String, context: Context, params: Bundle?) = Companion.logEvent(eventName, context, params)

    fun sendEvent(context: Context, eventName: String) = Companion.logEvent(eventName, context, null)

    fun sendEvent(eventName: String, context: Context, params: Bundle?) = Companion.logEvent(eventName, context, params)

    /**
     * screen_class is the simple name of the activity's runtime class, so a subclass reports its
     * own name rather than its parent's.
     */
    fun sendScreenView(activity: Activity, screenName: String, fromWebPage: Boolean) {
        val params = Bundle()
        params.putString("screen_name", screenName)
        params.putString("screen_class", activity.javaClass.simpleName)
        Companion.logEvent("screen_view", activity, params)
    }

    fun trackScreen(activity: Activity, screenName: String, fromWebPage: Boolean) = sendScreenView(activity, screenName, fromWebPage)

    fun pushScreenView(activity: Activity, screenName: String, fromWebPage: Boolean) = sendScreenView(activity, screenName, fromWebPage)

    fun openScreen(activity: Activity, screenName: String, fromWebPage: Boolean) = sendScreenView(activity, screenName, fromWebPage)

    /**
     * Sends only a transaction id and a single item holding the product id, with no value,
     * currency or price.
     */
    fun sendPurchaseEvent(order: ResultCreateGoogleOrder, context: Context, productId: String) {
        val item = Bundle()
        item.putString("item_id", productId)
        val params = Bundle()
        params.putString("transaction_id", order.orderId)
        params.putParcelableArray("items", arrayOf(item))
        Companion.logEvent("purchase", context, params)
    }

    /**
     * Each order item becomes its own Bundle in the items array, with quantity widened to long;
     * two items give a two-element array and an empty item list sends an empty array.
     */
    fun logGtmPurchase(context: Context, purchase: OrderGtm) {
        val params = Bundle()
        params.putString("transaction_id", purchase.transactionId)
        params.putDouble("value", purchase.value)
        params.putString("currency", purchase.currency)
        params.putDouble("tax", purchase.tax)
        params.putString("coupon", purchase.coupon)
        params.putParcelableArray("items", purchase.items.map {
            val item = Bundle()
            item.putString("item_id", it.itemId)
            item.putString("item_name", it.itemName)
            item.putDouble("price", it.price)
            item.putLong("quantity", it.quantity.toLong())
            item
        }.toTypedArray())
        Companion.logEvent("purchase", context, params)
    }

    /**
     * Unlike logGtmPurchase, this sends no tax and no per-item quantity, takes value from the
     * order's amount and takes each item id from the item's code.
     */
    fun logPurchase(context: Context, purchase: Order) {
        val params = Bundle()
        params.putString("transaction_id", purchase.orderId)
        params.putDouble("value", purchase.amount)
        params.putString("currency", purchase.currency)
        params.putString("coupon", purchase.coupon)
        params.putParcelableArray("items", purchase.items.map {
            val item = Bundle()
            item.putString("item_id", it.code)
            item.putString("item_name", it.name)
            item.putDouble("price", it.price)
            item
        }.toTypedArray())
        Companion.logEvent("purchase", context, params)
    }

    companion object {
        fun logEvent(eventName: String, context: Context, params: Bundle?) {
            // A null params Bundle logs the event with no parameters.
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
        }

        fun logEvent(context: Context, eventName: String) = logEvent(eventName, context, null)

        fun sendEvent(context: Context, eventName: String) = logEvent(eventName, context, null)

        fun pushEvent(context: Context, eventName: String) = logEvent(eventName, context, null)

        fun trackEvent(context: Context, eventName: String) = logEvent(eventName, context, null)
    }
}
