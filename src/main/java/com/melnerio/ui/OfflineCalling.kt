/*
 * Shows offline calling settings from local storage: the checkbox state comes from
 * ManageOfflineCalls, and the pinless numbers come from the "offline_calling" preferences as a
 * JSON array. refreshOfflineCalling fetches the countries and the pinless numbers, saves them,
 * then reads the offline country back from the view model and shows it on the main thread. The
 * loading helpers from app.ui.callbacks run in lifecycleScope at creation, when the checkbox
 * changes, and in onRestart, so the screen reloads after it has been stopped, as when coming back
 * from the country list or the pinless-number screen.
 */
package com.melnerio.ui

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di.AppComponentImpl
import app.ui.callbacks.loadOfflineCountry
import app.ui.callbacks.offlineCountry
import base.BaseActivity
import com.google.gson.Gson
import com.melnerio.R
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.model.OfflineCallingCountry
import com.melnerio.model.ResultGetOfflineCallingCountries
import com.melnerio.model.ResultGetPinlessNumbers
import com.melnerio.ui.viewmodels.SpeedDialViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Offline calling: the switch, the residential country with its access number, and the numbers
 * that call without a PIN. The country and the numbers are refreshed from the server on opening.
 */
class OfflineCalling : BaseActivity() {
    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }
    /**
     * The view model is created through the Hilt factory below, because by viewModels() uses
     * getDefaultViewModelProviderFactory.
     */
    val speedDialViewModel: SpeedDialViewModel by viewModels()
    /**
     * The last country shown by refreshOfflineCalling; it is null until then, or when no country
     * is set.
     */
    var offlineCountry: OfflineCallingCountry? = null
    private lateinit var countryTV: TextView
    private lateinit var accessNumberTV: TextView
    private lateinit var pinlessTV: TextView

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.offline_calling)
        countryTV = findViewById(R.id.offline_calling_country)
        accessNumberTV = findViewById(R.id.offline_calling_access_number)
        pinlessTV = findViewById(R.id.offline_calling_pinless_numbers)
        val enabled = findViewById<CheckBox>(R.id.offline_calling_enabled)
        // The checkbox starts from the stored flag, and the listener is attached afterwards, so
        // setting isChecked here does not write the flag back.
        enabled.isChecked = ManageOfflineCalls.isEnabled(this)
        enabled.setOnCheckedChangeListener { _, checked ->
            speedDialViewModel.offlineCallsManager.setEnabled(this, checked)
            // The country is shown only while offline calling is on.
            lifecycleScope.launch { loadOfflineCountry() }
        }
        countryTV.setOnClickListener { startActivity(Intent(this, OfflineCallingCountries::class.java)) }
        findViewById<TextView>(R.id.offline_calling_add_number).setOnClickListener { startActivity(Intent(this, AddNewPinless::class.java)) }
        lifecycleScope.launch { offlineCountry() }
    }

    override fun onRestart() {
        super.onRestart()
        lifecycleScope.launch { loadOfflineCountry() }
    }

    fun showCountry(country: OfflineCallingCountry?) {
        // Either part may be null; a missing country name or access number shows its own
        // placeholder string in place of the formatted one.
        countryTV.text = country?.name?.let { getString(R.string.offline_calling_country, it) } ?: getString(R.string.offline_calling_no_country)
        accessNumberTV.text = country?.accessNumber?.let { getString(R.string.offline_calling_access_number, it) } ?: getString(R.string.offline_calling_no_access_number)
        // A missing key leaves numbers null, and the pinless line is then formatted with an empty
        // string.
        val numbers = getSharedPreferences("offline_calling", MODE_PRIVATE).getString("pinless_numbers", null)?.let { Gson().fromJson(it, Array<String>::class.java) }
        // Each number gets a + and its own line; for example, ["4420", "331"] gives "+4420\n+331".
        pinlessTV.text = getString(R.string.offline_calling_pinless_numbers, numbers?.joinToString("\n") { "+$it" } ?: "")
    }

    /** Saves the server's countries with access numbers and the pinless numbers, then shows them. */
    suspend fun refreshOfflineCalling() {
        val apiCalls = speedDialViewModel.apiCalls
        (apiCalls.getOfflineCallingCountries(this) as Flow<ResultGetOfflineCallingCountries?>?)?.collect { result ->
            result?.countries?.let { speedDialViewModel.repository.saveAvailableCountries(it, this) }
        }
        (apiCalls.getPinlessNumber(this) as Flow<ResultGetPinlessNumbers?>?)?.collect { result ->
            result?.numbers?.let { ManageOfflineCalls.savePinlessNumbers(it, this) }
        }
        // The country is read after both saves, so it comes from the freshly stored data.
        val country = speedDialViewModel.getOfflineCountry(this)
        // Fields and views are touched only on the main thread, because the dispatcher this
        // suspends on is not fixed here.
        withContext(Dispatchers.Main) {
            offlineCountry = country
            showCountry(country)
        }
    }
}
