/*
 * Runs one confirmation screen through shared fields that the helpers in app.ui.callbacks fill.
 * onCreate loads the residential country, keeps its access number as fallbackNumber, loads
 * countries and speed dials, looks up the contact, then refreshes the view and registers the
 * phone's own number. apiState and callPending tie the user's confirmation to the pinless request:
 * continueCall places the call at once unless the request is still running (state 1), and in that
 * case it leaves callPending true. startOfflineCall builds the dial string, logs the call, hands
 * it to the system dialler and finishes.
 */
package com.melnerio.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di.AppComponentImpl
import app.ui.callbacks.ConfirmationClickListener
import app.ui.callbacks.ContactLookupCallback
import app.ui.callbacks.OfflineCallingHandler
import app.ui.callbacks.loadResidentialCountry
import app.ui.callbacks.offlineCallingCoroutine
import app.ui.callbacks.pinlessNumberCoroutine
import base.BaseActivity
import com.melnerio.R
import com.melnerio.managers.ManageContacts
import com.melnerio.model.ContactClass
import com.melnerio.model.OfflineCallingCountry
import com.melnerio.model.ResultAddPinlessNumber
import com.melnerio.model.SpeedDialClass
import com.melnerio.ui.viewmodels.OfflineCallingConfirmationViewModel
import com.melnerio.ui.viewmodels.SpeedDialViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tasks.loadSpeedDialList
import java.util.Date

/**
 * Confirms an offline call to the extra "number": the call goes through the residential country's
 * access number for that number's speed dial, else through its general access number followed by
 * the number. The phone's own number is first sent to the server as a pinless number, so the
 * access number takes the call without a PIN.
 */
class OfflineCallingConfirmation : BaseActivity() {
    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }
    private val confirmationViewModel: OfflineCallingConfirmationViewModel by viewModels()
    /**
     * Kept as the Lazy itself, so the view model is created only when speedDialViewModel is first
     * read.
     */
    val speedDialViewModelLazy: Lazy<SpeedDialViewModel> = viewModels()
    val speedDialViewModel: SpeedDialViewModel get() = speedDialViewModelLazy.value
    val contactsManager: ManageContacts by lazy { component.appModule.provideContacts() }

    /**
     * Set when the user confirms; continueCall does nothing until this is true.
     */
    var confirmed = false
    var contact: ContactClass? = null
    var allSpeedDials: List<SpeedDialClass>? = null
    var numberList: List<SpeedDialClass>? = null
    var dialedNumber: String? = null
    /**
     * The access number loaded at creation; startOfflineCall treats a call through it as the
     * general route and appends the dialled number.
     */
    var fallbackNumber: String? = null
    var countries: List<OfflineCallingCountry> = emptyList()
    var mResidentialCountry: OfflineCallingCountry? = null
    var mAccessNumber: String? = null
    /** 1 while the pinless number is being sent; then 0 (no answer), 2, 3 or 4 (see pinlessNumberCoroutine). */
    var apiState = 0
    var validUntil = Date()
    /**
     * True from a confirmation made while apiState is 1 until placeCall runs.
     */
    var callPending = false
    lateinit var avatarImg: ImageView
    lateinit var nameTV: TextView
    lateinit var numberTV: TextView
    lateinit var spinnerPB: View
    lateinit var errorTV: TextView
    lateinit var callBtn: TextView
    private lateinit var accessNumberTV: TextView

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    fun viewModel() = confirmationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.offline_calling_confirmation)
        avatarImg = findViewById(R.id.offline_confirmation_avatar)
        nameTV = findViewById(R.id.offline_confirmation_name)
        numberTV = findViewById(R.id.offline_confirmation_number)
        accessNumberTV = findViewById(R.id.offline_confirmation_access_number)
        spinnerPB = findViewById(R.id.offline_confirmation_spinner)
        errorTV = findViewById(R.id.offline_confirmation_error)
        callBtn = findViewById(R.id.offline_confirmation_call)
        findViewById<View>(R.id.offline_confirmation_cancel).setOnClickListener(ConfirmationClickListener(this, 0))
        callBtn.setOnClickListener(ConfirmationClickListener(this, 1))
        errorTV.setOnClickListener(ConfirmationClickListener(this, 2))

        val number = intent.getStringExtra("number")
        dialedNumber = number
        numberTV.text = number
        lifecycleScope.launch {
            loadResidentialCountry()
            // Copied right after the residential country loads, so later changes to mAccessNumber
            // leave it as it was.
            fallbackNumber = mAccessNumber
            OfflineCallingHandler(this@OfflineCallingConfirmation, 0)(speedDialViewModel.getCountries(this@OfflineCallingConfirmation))
            // Speed dials are read on the IO dispatcher, and numberList starts as the full list.
            allSpeedDials = withContext(Dispatchers.IO) { loadSpeedDialList(confirmationViewModel) }
            numberList = allSpeedDials
            if (number != null) {
                val found = confirmationViewModel.repository.getContactByNumber(this@OfflineCallingConfirmation, number)
                ContactLookupCallback(this@OfflineCallingConfirmation, number, 1)(found)
                // The same lookup goes to the callback twice: with code 1 it gets the raw result,
                // and with code 0 it gets a list that is empty when contactId is not positive.
                ContactLookupCallback(this@OfflineCallingConfirmation, number, 0)(listOf(found).filter { it.contactId > 0L })
            }
            // refreshState runs before sendOwnNumber sets apiState to 1, so the spinner is hidden
            // here and shown again only if a number is sent.
            refreshState()
            sendOwnNumber()
        }
    }

    /** Sends the phone's own number as a pinless number; without one, the call goes ahead unregistered. */
    private suspend fun sendOwnNumber() {
        // line1Number throws SecurityException without phone-state permission; that case, like a
        // null or empty number, skips registration and leaves apiState at 0.
        val ownNumber = try {
            (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).line1Number
        } catch (e: SecurityException) {
            null
        }
        if (ownNumber.isNullOrEmpty()) return
        apiState = 1
        spinnerPB.visibility = View.VISIBLE
        // A null flow is passed on as a null answer, so the handler runs once either way.
        val result = confirmationViewModel.apiCalls.addPinlessNumber(this, ownNumber) as Flow<ResultAddPinlessNumber?>?
        if (result == null) OfflineCallingHandler(this, 1)(null)
        else result.collect { OfflineCallingHandler(this, 1)(it) }
    }

    fun onPinlessNumberAdded(result: ResultAddPinlessNumber?) = pinlessNumberCoroutine(result)

    fun refreshState() {
        // The spinner stays visible while the pinless request is in progress.
        if (apiState != 1) spinnerPB.visibility = View.GONE
        // Without an access number, the error is shown and the call button is greyed, but its
        // listener stays attached.
        if (mAccessNumber == null) {
            errorTV.visibility = View.VISIBLE
            errorTV.text = getString(R.string.offline_calling_no_local_access)
            callBtn.setTextColor(resources.getColor(R.color.progressGreyColor))
        } else {
            accessNumberTV.text = getString(R.string.offline_calling_via, mAccessNumber)
        }
    }

    /** After the user confirms: the call waits for the pinless answer, and is never placed after a refusal. */
    fun continueCall() {
        if (!confirmed || apiState == 4) return
        callPending = true
        // With apiState 0, 2 or 3 the call goes at once; with 1 it waits with callPending true.
        if (apiState != 1) placeCall()
    }

    fun placeCall() {
        // Cleared here, so callPending is true only while a call is still waiting.
        callPending = false
        lifecycleScope.launch { offlineCallingCoroutine() }
    }

    /** Dials accessNumber; the general access number is followed by the dialled number. */
    fun startOfflineCall(accessNumber: String, number: String) {
        val digits = confirmationViewModel.numberManager.normalizeNumber(number)
        // The two commas are dial pauses before the digits; for example, access "5550100" with
        // digits "4420" gives "5550100,,004420#". Any other access number is dialled alone.
        val dial = if (accessNumber == fallbackNumber) "$accessNumber,,00$digits#" else accessNumber
        confirmationViewModel.saveNewCallLog(number, contact ?: ContactClass(), System.currentTimeMillis(), applicationContext, accessNumber, null)
        // Uri.encode escapes the commas and the #, so the # is not read as a URI fragment;
        // ACTION_CALL needs the CALL_PHONE permission.
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(dial))))
        finish()
    }
}
