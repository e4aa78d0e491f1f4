/*
 * Binds the call-details layout, takes its managers and logger from the component's app module,
 * and starts loading the recent call in a coroutine. The view model's liveData reaches
 * CallInfoUpdater case 0, and contactsLiveData reaches case 1. ContactButtonListener gets case 0
 * for the new-contact button and case 1 for the existing-contact one.
 */
package com.melnerio.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di.AppComponentImpl
import app.ui.callbacks.CallInfoUpdater
import app.ui.callbacks.ContactButtonListener
import app.viewmodel.tasks.loadRecentCall
import base.BaseActivity
import com.melnerio.R
import com.melnerio.managers.ManageContacts
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.managers.ManageSpeedDials
import com.melnerio.managers.ManageUI
import com.melnerio.model.CallLog
import com.melnerio.ui.viewmodels.CallInfoViewModel
import contact.ContactAdapter
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * Call details of one recent call (extra "recent_call_id"): its calls, the contact behind the
 * number, its numbers and speed-dial footer, and buttons to add the number to a contact.
 */
class CallInfo : BaseActivity(), GeneratedComponentManager<Any> {
    private var component: AppComponentImpl? = null

    lateinit var callLogsLV: ListView
    lateinit var phoneNumbersLV: ListView
    lateinit var nameTV: TextView
    lateinit var numberTV: TextView
    lateinit var countryTV: TextView
    lateinit var flagImg: ImageView
    lateinit var profileImg: ImageView
    lateinit var countryContainer: View
    lateinit var newContactContainerRL: View
    lateinit var progressBar: ProgressBar

    lateinit var uiManager: ManageUI
    lateinit var contactsManager: ManageContacts
    lateinit var offlineCallsManager: ManageOfflineCalls
    lateinit var speedDialsManager: ManageSpeedDials
    lateinit var writeLog: AppLogger
    /**
     * contactAdapter and callLog are not assigned in onCreate. Reading either before something
     * sets it throws UninitializedPropertyAccessException.
     */
    lateinit var contactAdapter: ContactAdapter
    lateinit var callLog: CallLog

    val viewModel: CallInfoViewModel by viewModels()

    /**
     * The component is built once and cached, so the view-model factory and onCreate share it. The
     * cast throws if the generated component is another type.
     */
    override fun generatedComponent(): Any {
        if (component == null) component = ActivityComponentManager(this).generatedComponent() as AppComponentImpl
        return component!!
    }

    /**
     * viewModels() asks for this factory, so CallInfoViewModel comes from the component's Hilt
     * factory.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        (generatedComponent() as AppComponentImpl).hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_info)
        val appComponent = (generatedComponent() as AppComponentImpl).appModule
        uiManager = appComponent.provideUi()
        contactsManager = appComponent.provideContacts()
        offlineCallsManager = appComponent.getOfflineCalls()
        speedDialsManager = appComponent.provideSpeedDials()
        writeLog = appComponent.provideAppLogger()

        callLogsLV = findViewById(R.id.callLogsLV)
        phoneNumbersLV = findViewById(R.id.phoneNumbersLV)
        nameTV = findViewById(R.id.nameTV)
        numberTV = findViewById(R.id.numberTV)
        countryTV = findViewById(R.id.countryTV)
        flagImg = findViewById(R.id.flagImg)
        profileImg = findViewById(R.id.profileImg)
        countryContainer = findViewById(R.id.countryContainer)
        newContactContainerRL = findViewById(R.id.newContactContainerRL)
        progressBar = findViewById(R.id.callInfoProgress)
        findViewById<View>(R.id.addToNewContact).setOnClickListener(ContactButtonListener(this, 0))
        findViewById<View>(R.id.addToExistingContact).setOnClickListener(ContactButtonListener(this, 1))

        // This call must follow the progressBar lookup above, because progressBar is lateinit.
        setLoading(true)
        // A missing extra gives 0, which is passed on unchanged.
        val recentCallId = intent.getLongExtra("recent_call_id", 0)
        // The load runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch { loadRecentCall(viewModel, recentCallId) }
        // Each updater is made once and reused for every emission.
        val history = CallInfoUpdater(this, 0)
        // The observers are attached after the launch. LiveData still delivers the latest value
        // set before observation once the activity is started.
        viewModel.liveData.observe(this, Observer { history.invoke(it) })
        val header = CallInfoUpdater(this, 1)
        viewModel.contactsLiveData.observe(this, Observer { header.invoke(it) })
    }

    /**
     * Shows the progress bar while loading; otherwise the bar is removed from the layout.
     */
    fun setLoading(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
