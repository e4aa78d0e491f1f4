/*
 * Asks whether to place an offline call to the number given in the intent. The message first shows
 * the raw number, and the view model's contact lookup may then replace it with a name. The yes, no
 * and do-not-ask choices go to SuggestDialogClickListener kinds 0, 1 and 2. The logger, analytics
 * helper and offline-calls manager come lazily from the app module on first use.
 */
package com.melnerio.ui

import analytics.GtmUtils
import android.os.Bundle
import android.widget.TextView
import app.di.AppComponentImpl
import app.ui.callbacks.SuggestDialogClickListener
import base.BaseActivity
import com.melnerio.R
import com.melnerio.managers.ManageOfflineCalls
import dagger.hilt.android.internal.managers.ActivityComponentManager
import logging.AppLogger
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.melnerio.model.ContactClass
import com.melnerio.ui.viewmodels.SuggestOfflineCallingViewModel

/** Offers an offline call to the extra "number" when the internet call cannot be made. */
class SuggestOfflineCalling : BaseActivity() {
    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }
    val gtmUtils: GtmUtils by lazy { component.appModule.provideGtmUtils() }
    val writeLog: AppLogger by lazy { component.appModule.provideAppLogger() }
    val offlineCallsManager: ManageOfflineCalls by lazy { component.appModule.getOfflineCalls() }
    /**
     * Null when no "number" extra was passed. The message then shows an empty string in its place.
     */
    var callNumber: String? = null
    private val viewModel: SuggestOfflineCallingViewModel by viewModels()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.suggest_offline_calling)
        callNumber = intent.getStringExtra("number")
        val message = findViewById<TextView>(R.id.suggest_offline_calling_title)
        message.text = getString(R.string.suggest_offline_calling_message, callNumber ?: "")
        // A known contact or speed dial is named instead of the number.
        viewModel.offlineCallingState.observe(this) { contact ->
            (contact as ContactClass).name?.let { message.text = getString(R.string.suggest_offline_calling_message, it) }
        }
        // Called with callNumber even when it is null. A result whose contact has no name keeps
        // the number in the message.
        viewModel.loadContact(this, callNumber)
        findViewById<TextView>(R.id.suggest_offline_yes).setOnClickListener(SuggestDialogClickListener(this, 0))
        findViewById<TextView>(R.id.suggest_offline_no).setOnClickListener(SuggestDialogClickListener(this, 1))
        findViewById<TextView>(R.id.suggest_offline_do_not_ask).setOnClickListener(SuggestDialogClickListener(this, 2))
    }
}
