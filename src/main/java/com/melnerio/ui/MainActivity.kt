package com.melnerio.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.di.AppComponentImpl
import app.ui.callbacks.DialPadFragment
import app.ui.callbacks.SipAccountHolder
import app.ui.callbacks.SipCall
import app.ui.callbacks.SipEndpointManager
import app.ui.callbacks.registerSipAccount
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnerio.R
import com.melnerio.tools.BaseClass
import com.melnerio.ui.viewmodels.MainActivityViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import logging.AppLogger
import org.pjsip.pjsua2.AccountConfig
import ui.adapters.TabPagerAdapter

// Main screen, opened after a successful login.
class MainActivity : AppCompatActivity() {
    private var component: AppComponentImpl? = null
    val writeLog = AppLogger()
    val activityContext: Context get() = this
    lateinit var tabs: TabPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        activeInstances++
        handler = Handler(Looper.getMainLooper()) { message ->
            // Message 11 carries the SIP registration status, "online" or "offline".
            if (message.what == 11) registerStateTextValue.value = getString(
                if (message.obj == "online") R.string.Settings_registration_status_registered
                else R.string.Settings_registration_status_unregistered
            )
            true
        }
        setUpTabs()
        registerSip()
    }

    /**
     * The pages follow the navigation menu: each tab's page id is its menu item. A tab whose
     * fragment comes with another issue holds a TabPlaceholder on its line until then.
     */
    private fun setUpTabs() {
        tabs = TabPagerAdapter(this, supportFragmentManager)
        tabs.addTab(TabPlaceholder.newInstance(getString(R.string.tab_recent_calls)), getString(R.string.tab_recent_calls), R.id.navigation_recent_calls)
        tabs.addTab(TabPlaceholder.newInstance(getString(R.string.tab_contacts)), getString(R.string.tab_contacts), R.id.navigation_contacts)
        tabs.addTab(DialPadFragment(), getString(R.string.tab_dial_pad), R.id.navigation_dial_pad)
        tabs.addTab(TabPlaceholder.newInstance(getString(R.string.tab_recharge)), getString(R.string.tab_recharge), R.id.navigation_recharge)
        tabs.addTab(TabPlaceholder.newInstance(getString(R.string.tab_more)), getString(R.string.tab_more), R.id.navigation_more)

        val pager = findViewById<ViewPager>(R.id.container)
        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
        navigation.inflateMenu(R.menu.main_navigation)
        pager.adapter = tabs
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

    override fun onDestroy() {
        activeInstances--
        super.onDestroy()
    }

    /** Registers the SIP account of the login, off the main thread (the SIP library may block). */
    private fun registerSip() {
        val sip = BaseClass.provisioningInfo
        if (sip?.username == null || sip.domain == null) {
            registerStateTextValue.value = getString(R.string.Settings_registration_status_unregistered)
            return
        }
        val proxy = sip.proxy ?: "sip:${sip.domain}"
        Thread {
            registerSipAccount(this, 4, "sip:${sip.username}@${sip.domain}", sip.domain!!, sip.username!!, sip.password ?: "", proxy, proxy.contains('['))
        }.start()
    }

    /** State 3: no SIP account is left to register, so the line stays offline. */
    fun handleConnectionChange(state: Int) {
        writeLog.log(this, MainActivity::class.java, "Connection change $state")
        if (state == 3) registerStateTextValue.value = getString(R.string.Settings_registration_status_unregistered)
    }

    fun generatedComponent(): Any {
        if (component == null) component = ActivityComponentManager(this).generatedComponent() as AppComponentImpl
        return component!!
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        (generatedComponent() as AppComponentImpl).a(super.getDefaultViewModelProviderFactory())

    fun viewModel(): MainActivityViewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)

    companion object {
        // SIP state, shared by the main screen, the dial pad and the in-call screen.
        var sipManager: SipEndpointManager? = null
        var accountConfig: AccountConfig? = null
        var account: SipAccountHolder? = null
        var accountIndex = 0
        var currentCall: SipCall? = null
        var handler: Handler? = null
        var activeInstances = 0
        val registerStateTextValue = MutableLiveData<String>()
    }
}
