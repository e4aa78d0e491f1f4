/*
 * Decides where the user goes after account setup. onCreate hides the options and hooks three
 * WelcomeResultHandler kinds: pairState to kind 2, the repository's unsent purchase tokens to kind
 * 0, and orderStatus to kind 1. It then calls loadData. showWelcomeOptions is the one place that
 * builds the button list, from JSON cached in the "welcome_buttons" preferences.
 */
package com.melnerio.ui

import analytics.GtmUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponentImpl
import app.tools.Utils
import app.ui.callbacks.WelcomeResultHandler
import com.google.gson.Gson
import com.melnerio.R
import com.melnerio.model.CustomButton
import com.melnerio.ui.viewmodels.WelcomeViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import logging.AppLogger

/**
 * Opened after a sign-up or a login on an account without a PIN. It asks the backend for the
 * account's subscriptions and orders: an account with a PIN goes on to the main screen, one with a
 * pending order to its status, any other shows the welcome buttons the backend sent. Purchase
 * tokens not yet sent become Google Play orders, whose status screen opens.
 */
class Welcome : AppCompatActivity() {
    lateinit var spinner: View
    lateinit var writeLog: AppLogger
    lateinit var gtmUtils: GtmUtils
    val customerManager = Utils.Companion
    private lateinit var options: LinearLayout

    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }

    /**
     * Lazy, so the provider is asked only after the activity is attached. It uses the Hilt factory
     * below.
     */
    val viewModel: WelcomeViewModel by lazy { ViewModelProvider(this).get(WelcomeViewModel::class.java) }

    init {
        // Runs inside super.onCreate, so writeLog and gtmUtils are set before onCreate's body and
        // the handlers can use them.
        addOnContextAvailableListener {
            writeLog = component.appModule.provideAppLogger()
            gtmUtils = component.appModule.provideGtmUtils()
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welcome)
        spinner = findViewById(R.id.welcome_spinner)
        options = findViewById(R.id.welcome_options)
        // One handler serves every pairState value, while the other two observers build a new
        // handler for each value.
        val result = WelcomeResultHandler(this, 2)
        viewModel.pairState.observe(this, Observer { result(it) })
        viewModel.contactRepository.observeUnsentPurchaseTokens().observe(this, Observer { WelcomeResultHandler(this, 0)(it) })
        viewModel.orderStatus.observe(this, Observer { WelcomeResultHandler(this, 1)(it) })
        // The options stay cleared and hidden until a handler decides to show them.
        showWelcomeOptions(false)
        viewModel.loadData(this)
    }

    /** Shows (or hides) one button per welcome button of the cache; each opens its web page. */
    fun showWelcomeOptions(show: Boolean) {
        // Cleared first so repeated calls do not stack duplicate buttons.
        options.removeAllViews()
        if (show) {
            val json = getSharedPreferences("welcome_buttons", MODE_PRIVATE).getString("welcome_buttons_list", null)
            // With nothing cached, fromJson receives a null string and returns null, so no buttons
            // are added.
            Gson().fromJson(json, Array<CustomButton>::class.java)?.forEach { customButton ->
                val button = Button(this)
                button.text = customButton.text()
                button.setOnClickListener {
                    val intent = Intent(this, WebPageView::class.java)
                    // If a WebPageView is already in the task, the activities above it are removed
                    // instead of another page being stacked on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("url", customButton.url())
                    intent.putExtra("name", customButton.name())
                    startActivity(intent)
                }
                options.addView(button)
            }
        }
        options.visibility = if (show) View.VISIBLE else View.GONE
    }
}
