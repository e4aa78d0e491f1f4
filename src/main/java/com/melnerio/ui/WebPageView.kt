/*
 * Hosts a WebView for one page and gives the page a JavaScript bridge. The logger, analytics
 * helper and API calls are filled from the app module in a context-available listener. That
 * listener runs inside the super.onCreate call, so the fields are set before the rest of onCreate
 * uses appLogger. onCreate then creates a Google Pay PaymentsClient, enables JavaScript, attaches
 * the chrome client, key listener and bridge, and loads the URL.
 */
package com.melnerio.ui

import analytics.GtmUtils
import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.di.AppComponentImpl
import app.ui.callbacks.WebAppInterface
import app.ui.callbacks.WebPageChromeClient
import app.ui.callbacks.WebPageKeyListener
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.melnerio.R
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.tools.BaseClass
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import logging.AppLogger
import javax.inject.Inject

// Web page screen: loads the page in the "url" extra, titled by "name", with WebAppInterface as the
// page's JavaScript bridge "Android".
@AndroidEntryPoint
class WebPageView : AppCompatActivity() {

    @Inject lateinit var gtmUtils: GtmUtils

    @Inject lateinit var appLogger: AppLogger

    @Inject lateinit var apiCalls: ApiCallsRef

    val baseClass = BaseClass()

    lateinit var paymentsClient: PaymentsClient

    var sessionToken = ""

    lateinit var webView: WebView

    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }

    /**
     * Context-available listeners fire once the activity has a context, before onCreate's body
     * runs.
     */
    init {
        addOnContextAvailableListener {
            gtmUtils = component.appModule.provideGtmUtils()
            appLogger = component.appModule.provideAppLogger()
            apiCalls = component.appModule.apiCalls.get() as ApiCallsRef
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_page_view)
        supportActionBar?.title = intent.getStringExtra("name")
        paymentsClient = Wallet.getPaymentsClient(this, Wallet.WalletOptions.Builder().build())

        webView = findViewById(R.id.web_page_view_webview)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebPageChromeClient(this)
        webView.setOnKeyListener(WebPageKeyListener(this))
        // Added before loadUrl, so the "Android" object is present when the page's scripts run.
        webView.addJavascriptInterface(WebAppInterface(this, this), "Android")
        // With no "url" extra the WebView stays blank, and the log line below records null.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
        appLogger.log(this, WebPageView::class.java, "Web page opened: ${intent.getStringExtra("url")}")
    }

    // Back steps through the page history, then leaves the screen.
    fun goBack() {
        // Each back press undoes one page navigation. Only an empty history closes the activity.
        if (webView.canGoBack()) webView.goBack() else finish()
    }
}
