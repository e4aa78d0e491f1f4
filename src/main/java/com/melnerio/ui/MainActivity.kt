package com.melnerio.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponentImpl
import app.ui.callbacks.SipAccountHolder
import app.ui.callbacks.SipCall
import app.ui.callbacks.SipEndpointManager
import app.ui.callbacks.registerSipAccount
import com.melnerio.R
import com.melnerio.tools.BaseClass
import com.melnerio.ui.viewmodels.MainActivityViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import logging.AppLogger
import org.pjsip.pjsua2.AccountConfig

// Main screen, opened after a successful login.
class MainActivity : AppCompatActivity() {
    private var component: AppComponentImpl? = null
    val writeLog = AppLogger()
    val activityContext: Context get() = this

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
        registerSip()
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
