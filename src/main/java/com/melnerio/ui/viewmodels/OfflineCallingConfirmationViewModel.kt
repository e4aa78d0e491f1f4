/*
 * Supports the offline-call confirmation screen. It shows a speed-dial name when the dialled
 * number has no phone contact, and it starts saving the call to the log. updateSpeedDial first
 * looks for an exact match on normalizeNumber in the list it is given. Failing that, it calls
 * findSpeedDialName, which loads the stored list on the IO dispatcher and compares digit-only
 * numbers. The screen update switches to the main dispatcher; the log save runs as
 * SaveNewCallLogTask in its own IO coroutine.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerio.managers.ManageNumbers
import com.melnerio.managers.ManageSpeedDials
import com.melnerio.model.ContactClass
import com.melnerio.model.SpeedDialClass
import com.melnerio.ui.OfflineCallingConfirmation
import com.melnerio.retrofit.ApiCallsRef
import app.contacts.ContactRepository
import app.di.ConnectivityChecker
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import tasks.SaveNewCallLogTask
import tasks.loadSpeedDialList

class OfflineCallingConfirmationViewModel(
    application: Application,
    val apiCalls: ApiCallsRef,
    val repository: ContactRepository,
    val numberManager: ManageNumbers,
    logger: AppLogger,
    val speedDialManager: ManageSpeedDials,
    val connectivityChecker: ConnectivityChecker
) : ViewModel() {
    val confirmationState = MutableLiveData<Any?>()

    /**
     * Returns the name of the speed dial whose number equals the digits of phoneNumber. Returns
     * null when speed dial is disabled, the list is null, or nothing matches.
     */
    suspend fun findSpeedDialName(phoneNumber: String, context: Context?): String? {
        // The list is loaded before the enabled check, so the load happens even when speed dial is
        // off.
        val speedDialList = withContext(Dispatchers.IO) {
            loadSpeedDialList(this@OfflineCallingConfirmationViewModel)
        }
        val matchedName =
            if (ManageSpeedDials.isSpeedDialEnabled(context!!)) {
                // Digits only, to compare against the stored speed dial numbers
                val rawNumber = Pattern.compile("[^\\d]").matcher(phoneNumber)
                    .replaceAll("")
                if (speedDialList != null) {
                    for (speedDial in speedDialList) {
                        if (rawNumber == speedDial.getNumber()) {
                            // Returns from the whole function at the first match; later entries
                            // with the same number are never reached.
                            return speedDial.getName()
                        }
                    }
                }
                null
            } else {
                null
            }
        return matchedName
    }


    fun saveNewCallLog(
        number: String,
        contactDetails: ContactClass,
        timestamp: Long,
        context: Context,
        accessNumber: String,
        uniqueId: String?
    ) {
        Log.d("DEBUG_LOG", "saveNewCalllog")
        // Fire-and-forget: nothing reports back to the caller, and the fixed 6 and 0 arguments go
        // to the task as given.
        CoroutineScope(Dispatchers.IO).launch {
            SaveNewCallLogTask(
                contactDetails, this@OfflineCallingConfirmationViewModel, number,
                context, uniqueId, 6, timestamp, 0, accessNumber
            ).run()
        }
    }

    /**
     * Shows the speed-dial name of number on the screen when no phone contact has that number.
     */
    suspend fun updateSpeedDial(
        number: String,
        screen: OfflineCallingConfirmation,
        allSpeedDials: List<SpeedDialClass>?,
        contacts: List<*>
    ) {
        // Any phone contact for the number leaves the screen's name untouched.
        if (contacts.isNotEmpty()) return
        val name = allSpeedDials?.firstOrNull { it.number == numberManager.normalizeNumber(number) }?.name
            ?: findSpeedDialName(number, screen)
        // Views may only be changed on the main thread, hence the switch.
        if (name != null) withContext(Dispatchers.Main) { screen.nameTV.text = name }
    }
}
