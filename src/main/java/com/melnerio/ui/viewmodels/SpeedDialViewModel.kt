/*
 * Looks up speed dials in the local speed_dials table and turns a dialled number into an access
 * number of the user's residential country. findNumber normalizes the number and finds its speed
 * dial, first in a list the caller passes and then in the database. It then reads the access
 * number stored under that dial's digit in the country's speedDialNumbers. Loading and setting
 * speed dials go to functions in app.viewmodel.tasks that receive this view model. The
 * offline-calling countries come from a JSON list kept in shared preferences.
 */
package com.melnerio.ui.viewmodels

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.contacts.ContactRepository
import com.google.gson.Gson
import com.melnerio.managers.ManageCountries
import com.melnerio.managers.ManageNumbers
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.managers.ManageSpeedDials
import com.melnerio.model.OfflineCallingCountry
import com.melnerio.model.SpeedDialClass
import com.melnerio.retrofit.ApiCallsRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

/**
 * Speed dials (set, load, look up) and the offline-calling countries they map to access numbers.
 */
class SpeedDialViewModel(
    val application: Application,
    val apiCalls: ApiCallsRef,
    val repository: ContactRepository,
    val numbersManager: ManageNumbers,
    @JvmField val logger: AppLogger,
    val speedDialManager: ManageSpeedDials,
    val countriesManager: ManageCountries,
    val offlineCallsManager: ManageOfflineCalls
) : ViewModel() {
    /**
     * The application as a Context, exposed as a plain field for Java callers.
     */
    @JvmField val context: Context = application
    val speedDialState = MutableLiveData<Any?>()

    suspend fun loadSpeedDials() = app.viewmodel.tasks.loadSpeedDials(this)

    suspend fun setSpeedDial(digit: String, name: String, number: String, exists: Boolean, activity: Activity) =
        app.viewmodel.tasks.setSpeedDial(this, digit, name, number, exists, activity)

    /** The stored speed dial whose number is normalizedNumber, or null. */
    suspend fun findByNumber(normalizedNumber: String): SpeedDialClass? =
        withContext(Dispatchers.IO) { repository.dao.getAllSpeedDials() }.firstOrNull { it.number == normalizedNumber }

    /**
     * Shared by findNumber and getOfflineCountry, so both use the same country source.
     */
    suspend fun getResidentialCountry(context: Context): OfflineCallingCountry = repository.getResidentialCountry(context)

    /** The residential country when offline calling is on for it, else null. */
    suspend fun getOfflineCountry(context: Context): OfflineCallingCountry? =
        if (ManageOfflineCalls.isEnabled(context)) getResidentialCountry(context) else null

    /** The countries the server offers access numbers for, as last saved. */
    suspend fun getCountries(context: Context): List<OfflineCallingCountry> {
        // Reads the saved JSON array; a missing key gives an empty list rather than null. Gson
        // maps it to an array, which is then turned into a list.
        val json = context.getSharedPreferences("offline_calling", Context.MODE_PRIVATE).getString("available_countries", null)
        return json?.let { Gson().fromJson(it, Array<OfflineCallingCountry>::class.java).toList() } ?: emptyList()
    }

    /**
     * The access number that reaches dialedNumber in one call: the residential country's access
     * number for the speed-dial digit of that number. Null when the number has no speed dial, or
     * the country has no access number for its digit.
     */
    suspend fun findNumber(context: Context, dialedNumber: String, numberList: List<SpeedDialClass>?): String? {
        // Stored numbers are compared as exact strings, so the dialled number must be in the same
        // normalized form first.
        val normalized = numbersManager.normalizeNumber(dialedNumber)
        // The passed list is tried first to avoid a database read. A null list or no match there
        // falls back to the table, and no match in either returns null.
        val speedDial = numberList?.firstOrNull { it.number == normalized } ?: findByNumber(normalized) ?: return null
        // The map is keyed by digit. For example, a speed dial on digit 3 returns the access
        // number stored under 3 for the residential country. A null map or a missing key gives
        // null.
        return getResidentialCountry(context).speedDialNumbers?.get(speedDial.digit)?.accessNumber
    }
}
