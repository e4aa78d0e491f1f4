/*
 * Loads and shows the status of one order. onCreate takes the order id from the intent extra, or
 * from the "settings" preferences if there is none. It then disables the buttons, shows the
 * spinner and asks the view model to load the status. The view model's orderStatusState LiveData
 * delivers each result to showStatus, which turns the spinner off, fills the texts and shows or
 * hides the retry and invoice buttons. isRetryEnabled and invoiceUrl keep the last result's values
 * between loads.
 */
package com.melnerio.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponentImpl
import app.ui.callbacks.OrderStatusClickListener
import com.melnerio.R
import com.melnerio.model.ResultGetOrderStatus
import com.melnerio.ui.viewmodels.OrderStatusViewModel
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager

// Order status screen: the status of the pending order (the "pending_order" extra, else the one
// stored in settings) from the backend, with retry, the invoice page and log out.
@AndroidEntryPoint
class OrderStatus : AppCompatActivity() {

    /**
     * True unless the last loaded status was exactly "successful". It stays false until a result
     * arrives.
     */
    var isRetryEnabled = false

    /**
     * Invoice link of the last result. Null hides the invoice button.
     */
    var invoiceUrl: String? = null

    private lateinit var statusView: TextView
    private lateinit var detailsView: TextView
    private lateinit var progress: ProgressBar
    /**
     * The order is fixed as logout, retry, invoice. A button's index in this list is the kind its
     * click listener is built with.
     */
    private lateinit var buttons: List<Button>

    private val viewModel: OrderStatusViewModel by viewModels()

    /**
     * Created on first use, which is getDefaultViewModelProviderFactory when the view model is
     * first read, not at construction.
     */
    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_status)
        supportActionBar?.title = getString(R.string.order_status_title)
        statusView = findViewById(R.id.os_status)
        detailsView = findViewById(R.id.os_details)
        progress = findViewById(R.id.os_progress)
        buttons = listOf(findViewById(R.id.os_logout), findViewById(R.id.os_retry), findViewById(R.id.os_invoice))
        // For example, os_retry sits at index 1, so its listener gets kind 1.
        buttons.forEachIndexed { kind, button -> button.setOnClickListener(OrderStatusClickListener(this, kind)) }

        viewModel.orderStatusState.observe(this) { showStatus(it as ResultGetOrderStatus?) }
        // The intent extra wins. The stored order id is read only when no extra was passed.
        val orderId = intent.getStringExtra("pending_order")
            ?: getSharedPreferences("settings", Context.MODE_PRIVATE).getString("pending_order", null)
        if (orderId == null) {
            statusView.text = getString(R.string.order_status_no_order)
        } else {
            // The buttons stay disabled until showStatus runs for the loaded result.
            onBeforeButtonAction()
            viewModel.loadOrderStatus(this, orderId)
        }
    }

    private fun showStatus(result: ResultGetOrderStatus?) {
        // Runs before the null check, so a null result still hides the spinner and frees the
        // buttons, while the texts keep their earlier values.
        onAfterButtonAction()
        if (result == null) return
        statusView.text = getString(R.string.order_status_status, result.status)
        // Only the non-null fields are joined, one per line. A product name and an amount with no
        // error message give two lines.
        detailsView.text = listOfNotNull(result.product_name, result.amount, result.error_message).joinToString("\n")
        invoiceUrl = result.invoice_url
        // The comparison is exact and case-sensitive, so any other spelling keeps retry visible.
        isRetryEnabled = result.status != "successful"
        findViewById<Button>(R.id.os_retry).visibility = if (isRetryEnabled) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.os_invoice).visibility = if (invoiceUrl != null) View.VISIBLE else View.GONE
    }

    // While a request or dialog is on its way the buttons rest and the spinner shows.
    fun onBeforeButtonAction() {
        progress.visibility = View.VISIBLE
        buttons.forEach { it.isEnabled = false }
    }

    fun onAfterButtonAction() {
        progress.visibility = View.GONE
        buttons.forEach { it.isEnabled = true }
    }
}
