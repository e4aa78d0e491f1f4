/*
 * Connects Play Billing to the app's backend and to one shared PurchaseListener. The billing
 * client is built with this object as its purchase listener, so Play sends each purchase update to
 * onPurchasesUpdated, which passes every successful purchase to handlePurchase on an IO coroutine.
 * handlePurchase saves a PurchaseTokenObject through the repository DAO and then acts on the
 * purchase state. Only PURCHASED purchases go on to sendOrderToBackend, and only a non-null reply
 * from it reaches listener.onOrderCreated. The injected fields must be set before any purchase
 * arrives, and connectWithRetry or queryWithRetry must open the client connection.
 */
package app.di

import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.melnerio.model.PurchaseTokenObject
import com.melnerio.model.ResultCreateGoogleOrder
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.ui.viewmodels.InAppPurchaseViewModel
import app.contacts.ContactRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger

class BillingClientWrapper(private val context: Context) : PurchasesUpdatedListener {

    /**
     * Registers this instance as the PurchasesUpdatedListener, so Play delivers purchase results
     * to onPurchasesUpdated; enabling pending purchases lets PENDING states reach handlePurchase.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /**
     * These dependencies are field-injected; handlePurchase and sendOrderToBackend read all four,
     * and reading a lateinit field before injection throws.
     */
    @Inject
    lateinit var writeLog: AppLogger

    @Inject
    lateinit var repository: ContactRepository

    @Inject
    lateinit var apiCalls: ApiCallsRef

    @Inject
    lateinit var useful: Useful

    companion object {
        private const val TAG = "BillingClientWrapper"

        /**
         * The listener lives in the companion, so every wrapper instance shares it; while it is
         * null, the safe calls turn all callbacks into no-ops.
         */
        var listener: PurchaseListener? = null
    }
    // Handle incoming purchases
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Only an OK code with a non-null list counts as purchases. Cancellation and every other
        // code go to onBillingError with the raw BillingResult, so the listener must read the
        // response code to tell them apart.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                // Each purchase gets its own coroutine in a fresh IO scope, so several purchases
                // are handled concurrently in no fixed order, and the scope is not tied to any
                // caller's lifecycle.
                CoroutineScope(Dispatchers.IO).launch {
                    Log.d(TAG, "onPurchasesUpdated: PURCHASE HANDLED!")
                    handlePurchase(purchase, billingResult)
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle canceled purchase
            listener?.onBillingError(billingResult)
        } else {
            // Handle other error codes
            listener?.onBillingError(billingResult)
        }
    }

    /**
     * Saves the token record before acting on the state, so a record exists even when the backend
     * call later returns null.
     */
    private suspend fun handlePurchase(purchase: Purchase, billingResult: BillingResult) {

        // The listener is told once here for every state, and again below for PENDING and
        // PURCHASED, so one purchase can produce two onPurchaseUpdated calls.
        listener?.onPurchaseUpdated(purchase)

        val purchaseState = purchase.purchaseState
        writeLog.log(
            context,
            InAppPurchaseViewModel::class.java,
            "handlePurchase: Purchase state is $purchaseState and order ID is ${purchase.orderId}"
        )
        val purchaseToken = purchase.purchaseToken

        // Only the first product of the purchase is recorded and sent; an empty products list
        // throws here.
        val productSkuId = purchase.products[0]
        val timestamp = System.currentTimeMillis()
        val customerNo = useful.getCustomerNumber(context)
        val appVersion = useful.getAppVersion(context)
        val apiVersion = useful.getApiVersion(context)
        val hashKey = useful.getHashKey(context)
        // New records start as unsent, with a send time of 0.
        val isSentToServer = false

        val purchaseTokenObject = PurchaseTokenObject(
            purchaseToken = purchaseToken,
            productId = productSkuId,
            timeSaved = timestamp,
            wasSentToServer = isSentToServer,
            setToServerTime = 0,
            customerId = customerNo,
            storeId = useful.getStoreId(context),
            appVersion = appVersion,
            useful.getBillingInfo(context),
            sessionToken = hashKey
        )
        repository.dao.insertPurchaseObject(purchaseTokenObject)

        when (purchaseState) {
            // The BillingResult passed here is the one from onPurchasesUpdated, whose code was OK,
            // so onBillingError can receive an OK code for an unknown state.
            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                Log.e(TAG, "handlePurchase: Purchase state is ${purchase.purchaseState}")
                // Handle unknown purchase state
                listener?.onBillingError(billingResult )
            }
            Purchase.PurchaseState.PENDING -> {
                Log.e(TAG, "handlePurchase: PURCHASE TOKEN is ${purchase.purchaseToken}")
                listener?.onPurchaseUpdated(purchase)
                // Handle pending transactions
            }
            Purchase.PurchaseState.PURCHASED -> {
                Log.d(TAG, "handlePurchase: purchase json is: ${purchase.originalJson}")
                // Only purchased items reach the backend; the listener is told once the backend
                // call has returned, even when the reply was null.
                sendOrderToBackend(purchase.purchaseToken, productSkuId!!, purchase.orderId)
                listener?.onPurchaseUpdated(purchase)
            }
        }
    }

    /**
     * Creates the order on the backend from the SKU, the Play order ID, the billing info and the
     * token, with the billing info's email as a separate argument.
     */
    private suspend fun sendOrderToBackend(purchaseToken: String, skuId : String, orderId: String?) {
        val backendResponse : ResultCreateGoogleOrder? = apiCalls.createOrder(
            context,
            skuId,
            orderId,
            useful.getBillingInfo(context),
            purchaseToken,
            useful.getBillingInfo(context)?.email
        )
        // A null reply is logged and ends the call, so onOrderCreated fires only for a non-null
        // response.
        if(backendResponse == null) {
            writeLog.log(context, InAppPurchaseViewModel::class.java, "sendOrderToBackend: Response from backend is null")
            return
        }

        repository.dao.getPurchaseObjectByToken(purchaseToken)

        listener?.onOrderCreated(backendResponse)
    }

    /**
     * Loops over startConnection while the counter, which starts at 1, stays at or below 3 and
     * setup has not reported OK. A failed setup, a disconnect or a thrown exception raises the
     * counter, and an OK setup sets the flag that ends the loop. For example, if startConnection
     * throws every time, the counter goes 1, 2, 3, 4 and the loop stops after three calls.
     */
    fun connectWithRetry() {
        var connectionAttempts = 1
        val maxConnectionAttempts = 3
        var billingClientstate = false

        do {
            try {
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            billingClientstate = true
                        } else {
                            connectionAttempts++
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        connectionAttempts++
                    }
                })
            } catch (e: Exception) {
                e.message?.let { Log.e(TAG, it) }
                connectionAttempts++
            }
        } while (connectionAttempts <= maxConnectionAttempts && !billingClientstate)
    }

    /**
     * Uses the same loop as connectWithRetry, but runs queryCallback inside the setup listener
     * only when setup reports OK; if setup fails, the callback never runs.
     */
    fun queryWithRetry(queryCallback: () -> Unit) {
        var connectionAttempts = 1
        val maxConnectionAttempts = 3
        var billingClientstate = false

        do {
            try {
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            billingClientstate = true
                            queryCallback()
                        } else {
                            connectionAttempts++
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        connectionAttempts++
                    }
                })
            } catch (e: Exception) {
                e.message?.let { Log.e(TAG, it) }
                connectionAttempts++
            }
        } while (connectionAttempts <= maxConnectionAttempts && !billingClientstate)
    }
}
