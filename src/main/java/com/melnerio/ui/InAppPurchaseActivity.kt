/*
 * Lists Play products and buys a tapped one. The view model's products trigger a billing query,
 * productList backs the ListView, and a tap indexes productList by list position to launch the
 * billing flow. BillingClientWrapper reports back through a static listener that onCreate sets and
 * onDestroy clears, and the callbacks hand results to the view model with postValue, which works
 * from any thread. The subscriptions and orders flow is collected for as long as the screen lives.
 */
package com.melnerio.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di.AppComponentImpl
import app.di.BillingClientWrapper
import app.di.PurchaseListener
import app.ui.callbacks.processPurchases
import app.viewmodel.tasks.SubscriptionsUpdateJob
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.melnerio.R
import com.melnerio.model.ResultCreateGoogleOrder
import com.melnerio.model.ResultGetSubscriptions
import com.melnerio.ui.viewmodels.InAppPurchaseViewModel
import com.melnerio.workers.PurchaseTokenRtdb
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// In-app purchase screen: the account's Play products with their details, a tapped one bought through
// Play; the purchases Play reports come through BillingClientWrapper, and a created order opens its status.
@AndroidEntryPoint
class InAppPurchaseActivity : AppCompatActivity(), PurchaseListener {

    /**
     * Assigned during super.onCreate by the context-available listener registered in init, so
     * onCreate's own code can already use it.
     */
    lateinit var billingClientWrapper: BillingClientWrapper

    private lateinit var statusView: TextView
    private lateinit var bottomSheet: View

    private val viewModel: InAppPurchaseViewModel by viewModels()

    /**
     * Looked up on first access; the billing client and the view model factory both come from it.
     */
    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }

    init {
        addOnContextAvailableListener {
            billingClientWrapper = component.appModule.billingClient.get() as BillingClientWrapper
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    fun model() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.in_app_purchase)
        statusView = findViewById(R.id.iap_status)
        bottomSheet = findViewById(R.id.iap_bottom_sheet)
        val productsView = findViewById<ListView>(R.id.iap_products)
        // Static, so only one screen gets billing callbacks at a time; the most recent onCreate
        // wins.
        BillingClientWrapper.listener = this

        // Only a non-empty id list starts a query; its callback processes the purchases for those
        // ids in the lifecycle scope, which stops with the screen.
        viewModel.products.observe(this) { ids ->
            if (!ids.isNullOrEmpty()) billingClientWrapper.queryWithRetry { lifecycleScope.launch { processPurchases(ids) } }
        }
        // A null list gives an empty adapter; rows follow productList order, which the click
        // handler relies on.
        viewModel.productList.observe(this) { details ->
            productsView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, details.orEmpty().map { (it as ProductDetails).name })
        }
        // A tapped product starts Play's purchase flow for it; the outcome comes to BillingClientWrapper.
        productsView.setOnItemClickListener { _, _, position, _ ->
            val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(viewModel.productList.value!![position] as ProductDetails).build()
            billingClientWrapper.billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product)).build())
        }
        viewModel.purchaseError.observe(this) { statusView.text = it }
        // Tokens of earlier purchases not yet sent are kept in the Firebase database.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(PurchaseTokenRtdb::class.java))
        // Every emission goes to SubscriptionsUpdateJob; a missing session token is sent as an
        // empty string.
        lifecycleScope.launch {
            val token = viewModel.accountHelper.getSessionToken(this@InAppPurchaseActivity) ?: ""
            (viewModel.apiCalls.getSubscriptionsAndOrders(this@InAppPurchaseActivity, token) as Flow<ResultGetSubscriptions?>?)
                ?.collect { SubscriptionsUpdateJob(viewModel, null).invoke(it, null) }
        }
    }

    override fun onDestroy() {
        // A newer screen that has already replaced the listener keeps it.
        if (BillingClientWrapper.listener === this) BillingClientWrapper.listener = null
        super.onDestroy()
    }

    fun hideBottomSheet() {
        bottomSheet.visibility = View.GONE
    }

    override fun onBillingError(billingResult: BillingResult) {
        viewModel.purchaseError.postValue(getString(R.string.iap_billing_error, billingResult.debugMessage))
    }

    override fun onPurchaseUpdated(purchase: Purchase) {
        viewModel.purchaseResult.postValue(purchase)
    }

    // A created order opens its status; a failed one shows the backend's message.
    override fun onOrderCreated(result: ResultCreateGoogleOrder) {
        // Any other status counts as created; the order id goes to OrderStatus under
        // "pending_order", started on the UI thread.
        if (result.status == "failed") {
            viewModel.purchaseError.postValue(result.errorMessage)
        } else runOnUiThread {
            startActivity(Intent(this, OrderStatus::class.java).putExtra("pending_order", result.orderId))
        }
    }
}
