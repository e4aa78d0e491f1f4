/*
 * Shows account recharge pages in a WebView and wires Hilt injection by hand. Both onAttach
 * overloads build a wrapped component context and fill the GtmUtils, ManageMoreMenu and AppLogger
 * fields once. onCreateView looks up each required view and builds the binding. It also sets up
 * the toolbar, exposes a WebAppBridge to page scripts and loads each URL that RechargeViewModel's
 * rechargeState emits, recording it in currentUrl. handleBack compares that URL with the WebView's
 * current page to decide how a back press is handled inside the content. getContext and
 * onGetLayoutInflater hand out the wrapped context in place of the plain one.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import app.bindings.FragmentRechargeWebBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.di.HiltViewModelFactory
import app.di.SubComponentImpl
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import logging.AppLogger
import analytics.GtmUtils

import com.melnerio.R
import com.melnerio.managers.ManageMoreMenu
import com.melnerio.ui.viewmodels.RechargeViewModel

import java.net.MalformedURLException
import java.net.URL

class RechargeWebFragment : Fragment(), GeneratedComponentManager<Any> {

    /**
     * Created through viewModels(), so the factory comes from getDefaultViewModelProviderFactory
     * below.
     */
    private val rechargeViewModel: RechargeViewModel by viewModels()

    /**
     * Assigned only after onCreateView has found every required view; it is null before that.
     */
    var binding: FragmentRechargeWebBinding? = null
    lateinit var webView: WebView

    /**
     * These lateinit fields are assigned in initInjection, and reading one before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appSettings: GtmUtils
    lateinit var moreMenu: ManageMoreMenu
    lateinit var writeLog: AppLogger

    private lateinit var toolbar: Toolbar
    /**
     * Holds the last URL emitted by rechargeState. Until the first emission it stays empty, so
     * parsing it in handleBack throws MalformedURLException, which is caught and logged.
     */
    var currentUrl = ""
    val pendingCallbacks = mutableListOf<Any>()

    override fun onAttach(
        activity: Activity
    ) {

        super.onAttach(activity)

        val context = componentContext
        // If a component context already exists, the activity it wraps must be this same activity.
        // Attaching to a different activity fails this check instead of reusing the old context.
        Preconditions
            .checkState(
                context == null ||
                        FragmentComponentManager
                            .findActivity(context) ===
                        activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            )
        // ensureContext and initInjection each do their work only once, so calling them from both
        // overloads does not repeat it.
        ensureContext()
        initInjection()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        initInjection()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_recharge_web, container,
            false
        )
        // missingId is moved forward before each lookup, so when a lookup fails it names the view
        // that was not found in the exception below.
        var missingId = R.id.re_back
        val backView =
            view.findViewById<ImageView>(R.id.re_back)
        if (backView != null) {
            missingId = R.id.toolbar
            val toolbarView =
                view.findViewById<Toolbar>(R.id.toolbar)
            if (toolbarView != null) {
                missingId = R.id.re_title
                val titleView =
                    view.findViewById<TextView>(R.id.re_title)
                if (titleView != null) {
                    missingId = R.id.re_card
                    val cardView =
                        view.findViewById<CardView>(R.id.re_card)
                    if (cardView != null) {
                        missingId = R.id.re_webview
                        val webPage =
                            view.findViewById<WebView>(R.id.re_webview)
                        if (webPage != null) {
                            // The inflated root is cast to ConstraintLayout; a layout with any
                            // other root type throws ClassCastException here.
                            val root = view as
                                    ConstraintLayout
                            val fragmentBinding = FragmentRechargeWebBinding()
                            fragmentBinding.root = root
                            fragmentBinding.titleView = titleView
                            fragmentBinding.cardView = cardView
                            fragmentBinding.webView = webPage
                            binding = fragmentBinding
                            webView =
                                webPage
                            toolbar =
                                toolbarView
                            toolbar.setTitle(
                                R.string.recharge_your_account
                            )
                            val context = requireContext()
                            toolbar.setTitleTextAppearance(context, R.style.page_titles)
                            // Toolbar navigation goes through the activity's back dispatcher, so
                            // any registered back callbacks see it like a system back press.
                            toolbar.setNavigationOnClickListener(
                                View.OnClickListener {
                                    requireActivity().onBackPressedDispatcher.onBackPressed()
                                }
                            )
                            val parentActivity =
                                requireActivity()
                            // Page scripts reach WebAppBridge through the global name Android; the
                            // bridge receives this fragment and its host activity.
                            webView.addJavascriptInterface(
                                WebAppBridge(this, parentActivity),
                                "Android"
                            )
                            FirebaseCrashlytics.getInstance()
                            val sdkVersion = Build.VERSION.SDK_INT
                            val cm: ConnectivityManager =
                                requireActivity().getSystemService(
                                    ConnectivityManager::class.java
                                )
                            // The URL observer is registered only from API 24 upward, so on older
                            // versions no URL from rechargeState is loaded. The observer is tied
                            // to viewLifecycleOwner and stops when the view is destroyed.
                            if (sdkVersion >= Build.VERSION_CODES.N) {
                                rechargeViewModel
                                    .rechargeState
                                    .observe(
                                        viewLifecycleOwner
                                    ) { url ->
                                        currentUrl = url
                                        webView.loadUrl(url)
                                    }
                            }
                            return binding!!.root as ConstraintLayout
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; the message carries the resource name held in
        // missingId.
        val message = "Missing required view with ID: " +
            view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The inflater is cloned onto a Hilt context wrapper, so views inflated for this fragment see
     * the fragment's component.
     */
    override fun onGetLayoutInflater(
        savedInstanceState: Bundle?
    ): LayoutInflater {
        var result =
            super.onGetLayoutInflater(savedInstanceState)
        return result.cloneInContext(
            FragmentComponentManager.createContextWrapper(result, this)
        )
    }

    /**
     * Returns true when the back press was handled inside the web content, or false to let the
     * caller go back normally. For example, if currentUrl is on host A and the WebView now shows
     * host B, the WebView steps back in its history. If the page is on host A with history, the
     * page's own go_back script runs instead.
     */
    fun handleBack(): Boolean {
        try {
            val current
                    = URL(currentUrl).host
            // If either URL fails to parse, the exception is logged and the canGoBack check below
            // decides.
            if (URL(webView.url).host != current) {
                webView.goBack()
                return true
            }
        } catch (e: MalformedURLException) {
            writeLog.log(
                requireContext(), RechargeWebFragment::class.java,
                "can't get host: $e"
            )
        }
        // On the same host, back navigation is handed to the page script rather than goBack, but
        // only when the WebView has history.
        if (webView.canGoBack()) {
            webView.loadUrl(
                "javascript:app_buy_mobile_recharge.go_back();"
            )
            return true
        } else {
            return false
        }
    }

    /**
     * This is the Hilt-wrapped form of the base context; it stays null until ensureContext runs
     * after attach.
     */
    private var componentContext:
            Context? = null

    private var contextCreated = false

    /**
     * Runs only once. contextCreated stores isFragmentGetContextFixDisabled's result for the base context, and getContext
     * reads it.
     */
    fun ensureContext() {
        if (componentContext == null) {
            componentContext =
                FragmentComponentManager.createContextWrapper(
                    super.getContext(),
                    this
                )
            contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private val componentLock = Any()

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock. The second null
     * check inside the lock stops two threads from each creating a FragmentComponentManager.
     */
    @Volatile
    private var componentManager:
            FragmentComponentManager? = null

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager =
                        FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    private var injected = false

    /**
     * The injected flag keeps the first instances across repeated attaches. The component is cast
     * to SubComponentImpl, and any other component type throws ClassCastException.
     */
    fun initInjection() {
        if (!injected) {
            injected = true
            val component =
                generatedComponent()
            val singletonComponent =
                (component as SubComponentImpl).appModule
            appSettings =
                singletonComponent.provideGtmUtils()
            singletonComponent.provideUi()
            moreMenu = singletonComponent.moreMenu
                .get() as ManageMoreMenu
            writeLog =
                singletonComponent.provideAppLogger()
        }
    }

    fun inject() {
    }

    /**
     * Wraps the default factory so that viewModels() above can build Hilt view models for this
     * fragment.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        HiltViewModelFactory.getFragmentFactory(
            this,
            super.getDefaultViewModelProviderFactory()
        )

    /**
     * Before attach, super.getContext() is null, and null is returned unless contextCreated is
     * true. Otherwise ensureContext makes sure the wrapper exists, and the wrapper is returned.
     */
    override fun getContext(): Context? {
        if ((super.getContext() == null) &&
            !contextCreated
        ) {
            return null
        } else {
            ensureContext()
            return componentContext
        }
    }
}
