/*
 * Runs the tabbed main screen and holds, in its companion, the SIP state every screen shares:
 * endpoint, account, current call and a main-looper handler that turns registration messages into
 * the registerStateTextValue text. onCreate builds the tabs, starts SIP registration on a worker
 * thread, wires the view model's LiveData to MainActivityObserver, registers for app updates and
 * queues the country and SIP-log workers; onResume reloads the backend data on every return. The
 * companion's lifecycle flags let other code tell whether the screen is showing or paused.
 */
package com.melnerio.ui

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.di.AppComponentImpl
import app.di.Useful
import app.tools.Utils
import app.ui.callbacks.DialPadFragment
import app.ui.callbacks.InstallStateListener
import app.ui.callbacks.MainActivityObserver
import app.ui.callbacks.RecentCallsFragment
import app.ui.callbacks.RechargeWebFragment
import app.ui.callbacks.ReviewRunnable
import app.ui.callbacks.SipAccountHolder
import app.ui.callbacks.SipCall
import app.ui.callbacks.SipEndpointManager
import app.ui.callbacks.registerSipAccount
import app.ui.callbacks.showCustomMessages
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.model.CustomMessageClass
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.tools.BaseClass
import com.melnerio.ui.contact.ContactsList
import com.melnerio.ui.viewmodels.MainActivityViewModel
import com.melnerio.workers.CountryPrefixWorker
import com.melnerio.workers.SipLogWorker
import contact.updateRecentCalls
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import org.pjsip.pjsua2.AccountConfig
import ui.adapters.TabPagerAdapter

// Main screen, opened after a successful login.
class MainActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    /**
     * Filled on the first generatedComponent call and reused.
     */
    private var component: AppComponentImpl? = null
    lateinit var tabs: TabPagerAdapter
    lateinit var progressBar: ProgressBar
    lateinit var parentContainer: android.view.ViewGroup
    lateinit var appUpdateManager: AppUpdateManager
    lateinit var listener: InstallStateUpdatedListener
    lateinit var reviewManager: ReviewManager
    lateinit var useful: Useful
    @JvmField val writeLog = AppLogger()
    val activityContext get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        progressBar = findViewById(R.id.main_progress)
        parentContainer = findViewById(R.id.main_container)
        // The component is built here on first use.
        useful = (generatedComponent() as AppComponentImpl).appModule.provideUseful()
        // Replaced on each creation, so posting to MainActivity.handler reaches the newest screen;
        // messages other than 11 are consumed with no effect.
        handler = Handler(Looper.getMainLooper()) { message ->
            // Message 11 carries the SIP registration status, "online" or "offline".
            if (message.what == 11) registerStateTextValue.value = getString(
                if (message.obj == "online") R.string.Settings_registration_status_registered
                else R.string.Settings_registration_status_unregistered
            )
            true
        }
        setUpTabs()
        // The screen counts as active from its creation, before its registration can answer (RegisterStatusJob).
        activeInstances++
        registerSip()

        // The provider hands back the same instance for this activity, so later viewModel() calls
        // share it.
        val viewModel = viewModel()
        viewModel.provisioningState.observe(this, Observer(MainActivityObserver(this, 2)))
        viewModel.menuState.observe(this, Observer(MainActivityObserver(this, 3)))
        viewModel.orderStatus.observe(this, Observer(MainActivityObserver(this, 6)))
        viewModel.repository.observeUnsentPurchaseTokens().observe(this, Observer(MainActivityObserver(this, 4)))
        // Each finished load of the subscriptions tells the more menu to show them again.
        lifecycleScope.launch { viewModel.mStateFlow.collect { viewModel.billingState.value = it } }
        // The total of the more menu's notifications shows as the badge of its tab.
        viewModel.countriesState.observe(this) { total ->
            val badge = findViewById<BottomNavigationView>(R.id.navigation).getOrCreateBadge(R.id.navigation_more)
            // The cast expects an Int; a total of 0 hides the badge but leaves it created.
            badge.number = total as Int
            badge.isVisible = total > 0
        }

        appUpdateManager = AppUpdateManagerFactory.create(this)
        // Kept in a field so onDestroy can unregister the same listener.
        listener = InstallStateUpdatedListener { InstallStateListener(this).onStateUpdate(it) }
        appUpdateManager.registerListener(listener)
        // Update availability is checked once per creation.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { MainActivityObserver(this, 0).invoke(it) }
        reviewManager = ReviewManagerFactory.create(this)
        // The country table is seeded and refreshed, and the SIP log that PjLogWriter keeps is uploaded.
        WorkManager.getInstance(this).enqueue(listOf(OneTimeWorkRequest.from(CountryPrefixWorker::class.java), OneTimeWorkRequest.from(SipLogWorker::class.java)))
        // The signed-in user's contacts sync (SyncService) runs on the app's own account.
        val syncAccount = Account(getString(R.string.account_name), getString(R.string.account_type))
        // An account that already exists is left as it is, so repeating this on every launch still
        // keeps one account.
        AccountManager.get(this).addAccountExplicitly(syncAccount, null, null)
        // Contacts sync then runs on its own, without the user switching it on.
        ContentResolver.setSyncAutomatically(syncAccount, ContactsContract.AUTHORITY, true)
        // The launch intent goes through the same path, so a notification that starts the app cold
        // is handled like one arriving while it runs.
        onNewIntent(intent)
    }

    // A tapped push notification opens this screen with the notification's extras (ApiCallsRef.createPendingIntent).
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only intents carrying "messageId" count as notification taps.
        if (intent?.hasExtra("messageId") == true) ((generatedComponent() as AppComponentImpl).appModule.apiCalls.get() as ApiCallsRef).notificationClicked(this, intent)
    }

    /** The pages follow the navigation menu: each tab's page id is its menu item. */
    private fun setUpTabs() {
        // addTab order is page order; pageIds holds the menu ids in that order for both listeners
        // below.
        tabs = TabPagerAdapter(this, supportFragmentManager)
        tabs.addTab(RecentCallsFragment(), getString(R.string.tab_recent_calls), R.id.navigation_recent_calls)
        tabs.addTab(ContactsList(), getString(R.string.tab_contacts), R.id.navigation_contacts)
        tabs.addTab(DialPadFragment(), getString(R.string.tab_dial_pad), R.id.navigation_dial_pad)
        tabs.addTab(RechargeWebFragment(), getString(R.string.tab_recharge), R.id.navigation_recharge)
        tabs.addTab(app.ui.callbacks.MainMenuFragment(), getString(R.string.tab_more), R.id.navigation_more)

        val pager = findViewById<ViewPager>(R.id.container)
        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
        navigation.inflateMenu(R.menu.main_navigation)
        pager.adapter = tabs
        // The two listeners keep pager and bottom bar in step; setting currentItem fires
        // onPageSelected, which only re-checks the item already chosen.
        navigation.setOnItemSelectedListener { item ->
            pager.currentItem = tabs.pageIds.indexOf(item.itemId)
            true
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                navigation.menu.findItem(tabs.pageIds[position]).isChecked = true
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // isActive is true between onStart and onStop.
        isActive = true
    }

    /**
     * Each start of the screen asks the backend for what it shows: the subscriptions, the more
     * menu's pages, the provisioning (which finds an expired session) and the custom messages;
     * the cached messages still due are shown.
     */
    override fun onResume() {
        super.onResume()
        // isPaused stays true from onPause until the next onResume.
        isPaused = false
        // A missing token is sent as an empty string.
        val sessionToken = Useful.getSessionToken(this) ?: ""
        val viewModel = viewModel()
        viewModel.loadSubscriptions(applicationContext, sessionToken)
        viewModel.loadMorePages(applicationContext, sessionToken)
        viewModel.loadProvisioning(applicationContext, sessionToken)
        viewModel.loadCustomMessages(applicationContext, sessionToken)
        // Runs on the IO dispatcher in the lifecycle scope, so it is cancelled with the screen.
        lifecycleScope.launch(Dispatchers.IO) { viewModel.countNotifications(applicationContext) }
        // An update downloaded while the app was away still asks for its restart.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { MainActivityObserver(this, 7).invoke(it) }
        val messages = getSharedPreferences("custom_messages", MODE_PRIVATE)
        // custom_messages_date is an expiry in epoch milliseconds: cached messages show only
        // before it, so with no date stored (0) nothing shows. A missing list parses as an empty
        // array.
        if (System.currentTimeMillis() < messages.getLong("custom_messages_date", 0)) {
            val customMessages = Gson().fromJson(messages.getString("custom_messages", "[]"), Array<CustomMessageClass>::class.java)
            lifecycleScope.launch { showCustomMessages(customMessages, this@MainActivity) }
        }
        // A more-menu page marked for review asks the store for an in-app review, once.
        if (getSharedPreferences("settings", MODE_PRIVATE).contains("showRate_url") && !getSharedPreferences("ratings", MODE_PRIVATE).getBoolean("review_requested", false)) {
            runOnUiThread(ReviewRunnable(this, 0))
        }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onRestart() {
        super.onRestart()
        // onCreate counts the first start and onRestart every later one, each matched by onStop;
        // e.g. create, stop, restart, stop gives 1, 0, 1, 0.
        activeInstances++
    }

    override fun onStop() {
        super.onStop()
        isActive = false
        activeInstances--
    }

    override fun onDestroy() {
        // Balances registerListener in onCreate.
        appUpdateManager.unregisterListener(listener)
        super.onDestroy()
    }

    /** The contacts tab asks for the contacts permission with request code 1; the answer is handed on as ContactsPicker does. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 1) return
        // Takes the first ContactsList among the pager's fragments, so that tab must exist or
        // first() throws. The work runs in a new IO scope, not the lifecycle one, so it goes on
        // after the screen is gone.
        val contactsViewModel = tabs.fragments.filterIsInstance<ContactsList>().first().contactsViewModel.value
        CoroutineScope(Dispatchers.IO).launch { updateRecentCalls(grantResults, contactsViewModel, this@MainActivity) }
    }

    /** On the recharge tab Back steps back in its page first (RechargeWebFragment.handleBack). */
    override fun onBackPressed() {
        val page = tabs.getItem(findViewById<ViewPager>(R.id.container).currentItem)
        // handleBack returns true when the page took Back; any other page, or false, falls through
        // to the default.
        if ((page as? RechargeWebFragment)?.handleBack() != true) super.onBackPressed()
    }

    /** The session is no longer valid: it is forgotten and the user logs in again. */
    fun handleSessionExpired() {
        // Only the stored token is dropped; the task flags clear the back stack so Back can't
        // return to this screen.
        getSharedPreferences("settings", MODE_PRIVATE).edit().remove("session_token").apply()
        Toast.makeText(this, R.string.session_expired, Toast.LENGTH_LONG).show()
        startActivity(Intent(this, Login::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /** A login that went through clears the failed state, so a later failure is shown again. */
    fun onLoginSuccess() {
        failedDialogShown = false
    }

    /** The pending action is replayed once. */
    fun handleRecentState() {
        recentState = 0
    }

    fun getActionHandler() = this

    /** Replays the action kept while the login was pending; it is used once. */
    fun execute(activity: MainActivity, pendingValue: String) {
        // The pending value in BaseClass is cleared first; the method itself only logs the value
        // passed in.
        BaseClass.pendingValue = null
        writeLog.log(activity, MainActivity::class.java, "Pending action replayed: $pendingValue")
    }

    /** menuState: 2 while the more menu loads, 1 when it failed, otherwise done. */
    fun handleStatus(status: Int) {
        // Indeterminate because the load reports no progress; e.g. status 2 shows the bar, 1 hides
        // it and shows a toast, anything else just hides it.
        progressBar.isIndeterminate = true
        progressBar.visibility = if (status == 2) android.view.View.VISIBLE else android.view.View.GONE
        if (status == 1) Toast.makeText(this, R.string.more_menu_failed, Toast.LENGTH_SHORT).show()
    }

    fun showUpdateDownloaded() {
        progressBar.visibility = android.view.View.GONE
        // The restart button calls completeUpdate, which installs the downloaded update and
        // restarts the app.
        ManageUI.showDialog(getUIManager(), this, getString(R.string.update_downloaded), null, null, false, true,
            getString(R.string.update_restart), true, { appUpdateManager.completeUpdate() }, 0)
    }

    fun onUpdateDownloaded() = showUpdateDownloaded()

    fun onSlowConnection() {
        writeLog.log(this, MainActivity::class.java, "Slow connection reported")
    }

    /** Called before a custom message shows. */
    fun prepareCustomMessage() {
        progressBar.visibility = android.view.View.GONE
    }

    /**
     * A new ManageUI on every call; nothing is kept between calls.
     */
    fun getUIManager() = ManageUI()

    fun getManageUI() = getUIManager()

    fun getWriteLog() = writeLog

    fun getUtils() = Utils()

    /** Registers the SIP account of the login, off the main thread (the SIP library may block). */
    private fun registerSip() {
        val sip = BaseClass.provisioningInfo
        // Without a username or domain nothing registers, and the status reads unregistered at
        // once.
        if (sip?.username == null || sip.domain == null) {
            registerStateTextValue.value = getString(R.string.Settings_registration_status_unregistered)
            return
        }
        // With no proxy the domain serves as one, e.g. domain D gives "sip:D".
        val proxy = sip.proxy ?: "sip:${sip.domain}"
        Thread {
            // The last flag is true when the proxy holds '[', as a bracketed IPv6 host does in a
            // SIP URI; a missing password goes as an empty string.
            registerSipAccount(this, 4, "sip:${sip.username}@${sip.domain}", sip.domain!!, sip.username!!, sip.password ?: "", proxy, proxy.contains('['))
        }.start()
    }

    /** State 3: no SIP account is left to register, so the line stays offline. */
    fun handleConnectionChange(state: Int) {
        writeLog.log(this, MainActivity::class.java, "Connection change $state")
        // Other states are only logged.
        if (state == 3) registerStateTextValue.value = getString(R.string.Settings_registration_status_unregistered)
    }

    override fun generatedComponent(): Any {
        if (component == null) component = ActivityComponentManager(this).generatedComponent() as AppComponentImpl
        return component!!
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        (generatedComponent() as AppComponentImpl).hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    fun viewModel(): MainActivityViewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)

    companion object {
        // @JvmField makes these plain static fields for Java callers.
        @JvmField var recentState = 0
        @JvmField var sessionState = 0
        @JvmField var isPaused = false
        @JvmField var isActive = false
        @JvmField var activeInstances = 0
        @JvmField var failedDialogShown = false
        // SIP state, shared by the main screen, the dial pad and the in-call screen.
        var sipManager: SipEndpointManager? = null
        var accountConfig: AccountConfig? = null
        var account: SipAccountHolder? = null
        var accountIndex = 0
        // Set by the in-call screen's handler from state messages and cleared by its endCall.
        var currentCall: SipCall? = null
        // Assigned in onCreate, so it points at the newest main screen's handler.
        var handler: Handler? = null
        // Written with value, so only from the main thread, as registerSip and the handler do.
        val registerStateTextValue = MutableLiveData<String>()
    }
}
