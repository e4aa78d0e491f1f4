package com.melnerio.ui.contact

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.di.AppComponentImpl
import app.di.HiltViewModelFactory
import logging.AppLogger
import com.melnerio.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melnerio.managers.ManageContacts
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.managers.ManageSpeedDials
import com.melnerio.model.ContactClass
import com.melnerio.model.ContactNumberClass
import com.melnerio.model.CountryCodeClass
import com.melnerio.model.SpeedDialClass
import com.melnerio.ui.MainActivity
import contact.ContactInfoLoader
import contact.SettingsLinkClickListener
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import databinding.ContactInfoBinding
import base.BaseActivity
import analytics.GtmUtils
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import contact.ContactAdapter

/**
 * Shows one contact's numbers, with offline-call and speed-dial setup. It expects a Long
 * "contactId" extra.
 */
@AndroidEntryPoint
class ContactInfo : BaseActivity(), GeneratedComponentManager<Any> {
    private var component: AppComponentImpl? = null
    private var binding: ContactInfoBinding? = null
    private lateinit var settingsLinkTV: TextView
    private lateinit var headerVG: ViewGroup
    private lateinit var nameTV: TextView
    private lateinit var profileImg: ImageView
    private lateinit var listView: ListView
    private lateinit var contactAdapter: ContactAdapter
    private val viewModel by viewModels<ContactInfoViewModel>()
    private lateinit var shimmerContactName: ShimmerFrameLayout
    private lateinit var shimmerContactDetails: ShimmerFrameLayout
    private lateinit var shimmerContactButtons: ShimmerFrameLayout

    @Inject
    lateinit var offlineCallsManager: ManageOfflineCalls
    @Inject
    lateinit var speedDialsManager: ManageSpeedDials
    @Inject
    lateinit var contactsManager: ManageContacts
    @Inject
    lateinit var gtmUtils: GtmUtils
    @Inject
    lateinit var writeLog: AppLogger
    /**
     * Bundle.getLong returns 0 for an absent key, so a missing extra and missing extras both end
     * up equal to this value.
     */
    private var contactId = NO_CONTACT_ID
    private var speedDials: List<SpeedDialClass> = ArrayList()

    // Default Country variables
    private lateinit var defaultCountryRL: RelativeLayout
    private var countryCode: CountryCodeClass? = null

    private val numbers = arrayListOf<ContactNumberClass>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appModule = (generatedComponent() as AppComponentImpl).appModule
        offlineCallsManager = appModule.getOfflineCalls()
        speedDialsManager = appModule.provideSpeedDials()
        contactsManager = appModule.provideContacts()
        gtmUtils = appModule.provideRates()
        writeLog = appModule.provideSettings()
        binding = ContactInfoBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        settingsLinkTV = binding!!.dcLink
        listView = binding!!.contactLv
        defaultCountryRL = binding!!.defaultCountryExplanation

        settingsLinkTV.setOnClickListener(SettingsLinkClickListener(this, 3))

        // The header is added as non-selectable before the adapter is set. Older ListView versions
        // reject headers added after setAdapter.
        headerVG = layoutInflater.inflate(R.layout.contact_list_header, listView, false) as ViewGroup
        listView.addHeaderView(headerVG, null, false)
        nameTV = headerVG.findViewById(R.id.contact_name)
        profileImg = headerVG.findViewById(R.id.profile_contact_img)
        shimmerContactName = headerVG.findViewById(R.id.shimmer_view_container_contact_name)
        shimmerContactDetails = headerVG.findViewById(R.id.shimmer_view_container_contact_details)
        shimmerContactButtons = headerVG.findViewById(R.id.shimmer_view_container_contact_buttons)

        // The placeholders keep animating until displayContactInfo receives a non-empty number
        // list.
        showShimmer(true)

        // The adapter holds this same list object. displayContactInfo refills it in place and
        // notifies, so the field is never reassigned.
        contactAdapter = ContactAdapter(this, numbers)

        listView.adapter = contactAdapter

        contactAdapter.loading = false

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.contact_info)
        }

        val extras = intent.extras
        contactId = extras?.getLong("contactId") ?: NO_CONTACT_ID

        writeLog.log(this, ContactInfo::class.java, "ContactId from Intent is: $contactId")
        // finish() only schedules closing, so the observers below are still registered.
        if (contactId == NO_CONTACT_ID) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Contact error: can't get contact ID."))
            finish()
        }



        // Holds the latest list. setupSpeedDials gets whatever has arrived when contact data is
        // displayed.
        viewModel.repository.observeSpeedDials().observe(this) {
            speedDials = it ?: ArrayList()
        }

        viewModel.loadDefaultCountry(this).observe(this) {
            countryCode = it
        }

        viewModel.loading.observe(this) {
            if (!it) contactAdapter.loading = false
        }

        viewModel.contactList.observe(this) { contactData ->
            if (contactData != null) {
                displayContactInfo(contactData, this)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_action, menu)
        menu.findItem(R.id.menu_item).title = getString(R.string.edit_speed_dial_item)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        } else if (item.itemId == R.id.menu_item) {
            // Blocks until no other thread holds the formatted number list lock, then hands over
            // to the system contact editor.
            lockContactNumberListOperations(contactId)
            val intent = Intent(Intent.ACTION_EDIT)
            val contactUri = ManageContacts.contactsContentUri
            val contactUriWithId = ContentUris.withAppendedId(contactUri, contactId)
            intent.data = contactUriWithId
            // Asks the contacts editor to close after saving, which brings the user back to this
            // screen.
            intent.putExtra("finishActivityOnSaveCompleted", true)
            startActivity(intent)
            writeLog.log(this, ContactInfo::class.java, "OpenEditContactScreen pressed.")
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Numbers for contactId are reloaded on every resume, so edits saved in the contacts
        // editor show on return.
        MainActivity.activeInstances++
        viewModel.viewModelScope.launch(block = ContactInfoLoader(contactId, this, viewModel))
        gtmUtils.sendScreenView(this, "contact_info", false)
    }

    override fun onPause() {
        super.onPause()
        MainActivity.activeInstances--
    }

    private fun displayContactInfo(contactData: ContactClass, context: Context) {
        // A contact without a default number is treated as no longer existing. The screen logs it,
        // reports it and closes.
        if (contactData.defNumber == null) {
            val message = "Can't find Contact. ID: ${contactData.contactId}; "
            Log.d("ContactInfo", "displayContactInfo: Can't find Contact ID")
            writeLog.log(this, ContactInfo::class.java, message)
            FirebaseCrashlytics.getInstance()
                .recordException(Exception(message))
            finish()
        } else {
            // The rates were asked for once by ContactInfoLoader, whose answer displays the
            // contact again.
            nameTV.text = contactData.name
            ManageContacts.loadContactPhoto(contactData.contactId, profileImg, true)
            val contactPhoneNumbers = contactData.numbers

            // With no numbers the shimmer stays on and the list keeps its previous contents.
            if (contactPhoneNumbers != null && contactPhoneNumbers.isNotEmpty()) {
                showShimmer(false)
                val contactAllPhoneNumbers = contactData.numbers
                if (contactAllPhoneNumbers != null) {
                    numbers.clear()
                    numbers.addAll(contactAllPhoneNumbers)
                    contactAdapter.notifyDataSetChanged()
                    val offlineCallsView = offlineCallsManager.inflateContactRow(
                        contactAllPhoneNumbers,
                        listView,
                        this,
                        contactData
                    )
                    speedDialsManager.setupFooter(
                        contactAllPhoneNumbers,
                        contactData.name!!,
                        offlineCallsView,
                        this,
                        speedDials
                    )

                    // Hidden first, so a reload where every number has a country code clears an
                    // earlier explanation.
                    defaultCountryRL.visibility = View.GONE
                    // Explain the default country when any number lacks a country code
                    for (number in contactAllPhoneNumbers) {
                        if (!number.hasCountry) {
                            val textExplanation =
                                getString(R.string.default_country_contact_explanation) +
                                        countryCode?.name + "."
                            defaultCountryRL.findViewById<TextView>(R.id.dc_text).text = textExplanation
                            defaultCountryRL.visibility = View.VISIBLE
                            // One explanation covers all numbers, so the loop stops at the first
                            // number without a country code.
                            break
                        }
                    }
                }
            } else {
                writeLog.log(this, ContactInfo::class.java, "Can't update numbers list because don't exist contacts")
            }
        }
    }

    /**
     * true hides the name and animates the placeholders. false stops them, removes them from
     * layout with GONE, and shows the name.
     */
    private fun showShimmer(isShow: Boolean) {
        if (isShow) {
            nameTV.visibility = View.INVISIBLE
            shimmerContactName.startShimmer()
            shimmerContactDetails.startShimmer()
            shimmerContactButtons.startShimmer()
        } else {
            shimmerContactName.apply {
                stopShimmer()
                visibility = View.GONE
            }
            shimmerContactDetails.apply {
                stopShimmer()
                visibility = View.GONE
            }
            shimmerContactButtons.apply {
                stopShimmer()
                visibility = View.GONE
            }

            nameTV.visibility = View.VISIBLE
        }
    }

    // Waits until no other thread holds the formatted number list lock
    private fun lockContactNumberListOperations(contactId: Long) {
        // Kotlin string literals are interned, so every synchronized block on this exact text
        // shares one monitor.
        synchronized("SYNCRONIZEFORMATTEDNUMBERLIST") {
        }
    }

    override fun generatedComponent(): Any {
        if (component == null) component = ActivityComponentManager(this).generatedComponent() as AppComponentImpl
        return component!!
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        HiltViewModelFactory.getActivityFactory(this, super.getDefaultViewModelProviderFactory())

    companion object {
        private const val NO_CONTACT_ID = 0L
    }
}
