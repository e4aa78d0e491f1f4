/*
 * Backs the in-call screen. It holds the LiveData fields the screen reads and writes, checks
 * Bluetooth and phone-state permissions for the running Android version, and records each call
 * through ContactRepository. On creation it replaces contactDetails with the repository's live
 * speed-dial stream. resolveCallContact suspends, so callers run it in a coroutine. When no
 * contact id came with the call, it looks the number up first and then saves the log entry with
 * the name and id it ended up with.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerio.managers.ManageSpeedDials
import com.melnerio.model.ContactClass
import com.melnerio.ui.InCallScreen
import app.contacts.ContactRepository

class InCallScreenViewModel(
    val application: Application,
    val repository: ContactRepository,
    val speedDialManager: ManageSpeedDials
) : ViewModel() {
    val bluetoothPermissionState = MutableLiveData<Boolean>()
    val phoneStatePermissionState = MutableLiveData<Boolean>()
    val callerNameState = MutableLiveData<String?>()
    val contactState = MutableLiveData<ContactClass>()
    val speakerState = MutableLiveData<Boolean?>()
    val toggleState = MutableLiveData<Boolean?>()

    /**
     * Starts as an empty placeholder so the property has a value before init replaces it with the
     * repository's stream.
     */
    var contactDetails: LiveData<*> = MutableLiveData<Any>()

    init {
        contactDetails = repository.observeSpeedDials()
    }

    /**
     * Checks a different permission pair for each API level, and both permissions in a pair must
     * be granted. SDK 28 falls in the first range, so the third branch only handles levels below
     * 28, where coarse location is checked instead of fine.
     */
    fun hasBluetoothPermissions(): Boolean {
        return if (Build.VERSION.SDK_INT in 28..30) {
            ContextCompat.checkSelfPermission(
                application,
                "android.permission.BLUETOOTH"
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                application,
                "android.permission.ACCESS_FINE_LOCATION"
            ) == PackageManager.PERMISSION_GRANTED
        } else if (Build.VERSION.SDK_INT >= 31) {
            // From API 31, Bluetooth access is split into separate scan and connect permissions.
            ContextCompat.checkSelfPermission(
                application,
                "android.permission.BLUETOOTH_SCAN"
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                application,
                "android.permission.BLUETOOTH_CONNECT"
            ) == PackageManager.PERMISSION_GRANTED
        } else if (Build.VERSION.SDK_INT <= 28) {
            ContextCompat.checkSelfPermission(
                application,
                "android.permission.BLUETOOTH"
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                application,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            false
        }
    }

    fun hasPhoneStatePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            application,
            "android.permission.READ_PHONE_STATE"
        ) == PackageManager.PERMISSION_GRANTED
    }

    suspend fun resolveCallContact(
        phoneNumber: String?,
        callerNameFromIntent: String?,
        existingContactId: String?,
        callType: Int,
        callDate: Long?,
        duration: Int,
        activity: InCallScreen
    ) {
        var resolvedContactId = existingContactId
        var resolvedName = callerNameFromIntent

        // A null, empty or "0" id all mean no known contact. In that case phoneNumber must be
        // non-null, or `!!` throws.
        if (existingContactId == null || existingContactId.isEmpty() || existingContactId == "0") {
            val speedDialName = repository.findSpeedDialContact(activity, phoneNumber!!)
            // A speed-dial name wins over the phone contact's name, and in this branch the
            // intent's name is replaced in every case.
            resolvedName = if (speedDialName != null) {
                speedDialName
            } else {
                repository.getContactByNumber(activity, phoneNumber).name
            }
            // Turned into text through a template to fit resolvedContactId's String type.
            resolvedContactId =
                "${repository.getContactByNumber(activity, phoneNumber).contactId}"
        }

        // The log is saved whether or not a lookup ran; with a usable existingContactId, the
        // intent's name and id go in unchanged.
        repository.saveCallLog(
            phoneNumber,
            resolvedName,
            resolvedContactId,
            callType,
            callDate,
            duration,
            activity,
            null
        )
    }

    /**
     * Writes with value, not postValue, so it must be called on the main thread.
     */
    fun setToggleState(enabled: Boolean) {
        toggleState.value = enabled
    }
}
