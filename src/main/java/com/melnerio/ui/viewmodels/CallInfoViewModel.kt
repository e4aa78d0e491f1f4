package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.core.util.Pair
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.melnerio.R
import com.melnerio.managers.ManageContacts
import com.melnerio.managers.ManageNumbers
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.model.CallLog
import com.melnerio.model.ContactNumberClass
import com.melnerio.model.CountryCodeClass
import app.contacts.ContactRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject
import logging.AppLogger

@HiltViewModel
class CallInfoViewModel @Inject constructor(
    application: Application,
    contacts: ManageContacts,
    val manageNumbers: ManageNumbers,
    calls: ManageOfflineCalls,
    val mRepository: ContactRepository,
    private val logger: AppLogger
) : AndroidViewModel(application) {

    lateinit var liveData: LiveData<*>

    /**
     * The application context outlives any activity, so holding it here keeps no screen alive.
     */
    val context: Context = application.applicationContext

    val contactsLiveData = MutableLiveData<Pair<CallLog, MutableList<ContactNumberClass?>>>()
    /**
     * This cache is shared by both methods. setNameOnCallLog replaces it, and addOwnNumber appends
     * only while it is empty.
     */
    private var contactList: MutableList<ContactNumberClass?> = ArrayList()

    /**
     * Returns the cached number list; when it is empty, adds the call log's own number to it first.
     */
     suspend fun addOwnNumber(callLog: CallLog, context: Context): MutableList<ContactNumberClass?> {
        // A non-empty cache is returned unchanged, so the own number is added at most once per
        // empty list.
        if (contactList.size != 0) return contactList
        val normalizedNumber = manageNumbers.normalizeNumber(callLog.number)
        val countryCode = mRepository.lookupCountryCode(normalizedNumber)
        var label = context.getString(R.string.unknown)
        // The number gets the "my number" label only when displayName differs from name; otherwise
        // it stays "unknown".
        if (callLog.formattedNumber != callLog.name)
            label = context.getString(R.string.ui_labels_my_number_label)
        val contactNumberClass = ContactNumberClass(callLog.number, callLog.formattedNumber, label, countryCode)
        // Marked resolved even when countryCode is null.
        contactNumberClass.isResolved = true
        // Tapping the row dials its formattedNumber (ContactNumberClickListener).
        contactNumberClass.formattedNumber = callLog.formattedNumber
        contactList.add(contactNumberClass)
        return contactList
    }

    /**
     * Looks up the contact behind the call log, formats its numbers and copies its name onto the call log.
     */
     suspend fun setNameOnCallLog(callLog:CallLog): CallLog {
        // A contactId that is not numeric makes toLong throw and becomes 0, which takes the early
        // return below. A null contactId stays null.
        var id: Long? = try {
            callLog.contactId?.toLong()
        }
        catch (e:Exception){
            Log.d("CallInfoViewModel", "setNameOnCallLog: Exception thrown $e")
            0L
        }
        // Id 0 returns at once with contactId "0", leaving contactList as it was.
        if (id != null && id.toInt() == 0) {
            callLog.contactId = "0"
            return callLog
        }

        Log.d("CallInfoViewModel", "setNameOnCallLog: ContactId is ${id?.toInt()}")

        // A null id skips the lookup, so formatNumbersList gets null and contactList becomes
        // empty.
        val contactClass= if (id != null) {
            mRepository.getContactDetailsById(context, id)
        } else {
            null
        }
        val numbers = contactClass?.numbers
        contactList = formatNumbersList(numbers, context)

        // The call log name is overwritten only when the contact has a name.
        contactClass?.name?.let { callLog.name = it }
        return callLog
    }

    /**
     * Formats each number with the country looked up for it, falling back to
     * the default country from the settings.
     *
     * @param numberList numbers of a contact, may be null.
     * @param context [Context] used to read the settings.
     ** */

     suspend fun formatNumbersList(
        numberList: ArrayList<ContactNumberClass>?,
        context: Context?
    ): MutableList<ContactNumberClass?> {
        // Null input yields a new empty list, never null.
        val contactNumberList = ArrayList<ContactNumberClass?>()
        if (numberList == null)
            return contactNumberList
        val phoneUtil = PhoneNumberUtil.getInstance()
        // context must be non-null whenever numberList is. When "default_country" is unset, "us"
        // is used.
        var defaultCountry = context!!.getSharedPreferences(
            "settings",
            Context.MODE_PRIVATE
        ).getString("default_country", "us")!!
        // For example, "us" becomes "US".
        defaultCountry = defaultCountry.lowercase(Locale.ROOT).uppercase(Locale.ROOT)
        var countryCodeClass: CountryCodeClass? = mRepository.findCountryCode(defaultCountry)
        for (contactNumber in numberList) {
            // Country used for this number only; the default stays for the next ones.
            var numberCountry = countryCodeClass
            // Only numbers that look like phone numbers get their own country lookup; the rest use
            // the default.
            if (manageNumbers.looksLikePhoneNumber(contactNumber.number)) {
                val normalized=manageNumbers.normalizeNumber(contactNumber.number)
                val country = mRepository.lookupCountryCode(normalized)
                // A null lookup leaves isResolved as it was, and an empty code marks the number
                // unresolved.
                if (country != null)
                    if (country.code != "") {
                        numberCountry = country
                        contactNumber.isResolved = true
                    } else contactNumber.isResolved = false
            }
            try {
                val prefix = manageNumbers.getDialingPrefix(contactNumber.number)
                val dialUsing = manageNumbers.normalizeNumber(contactNumber.number)
                // numberCountry must be non-null here, so the default country has to exist in the
                // repository.
                val number = phoneUtil.parse(dialUsing, numberCountry!!.code)
                val formatted = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)!!
                // Every '+' is removed, so the leading dialing part comes only from prefix.
                val pattern = Pattern.compile("[+]")
                val matcher = pattern.matcher(formatted)
                val results = matcher.replaceAll("")
                contactNumber.formattedNumber = prefix + results
                contactNumber.nationalNumber = number.nationalNumber.toString()
                // Ends with a space, e.g. "+44 ".
                contactNumber.countryPrefix = "+${number.countryCode} "
            } catch (e: NumberParseException) {
                // An unparsable number is still marked resolved and shown exactly as entered.
                contactNumber.isResolved = true
                contactNumber.formattedNumber = contactNumber.number
                logger.logError(context, CallInfoViewModel::class.java, "OnError called for: formatNumbersList with error: " + e.message)
            }
            // Country is set and the detail fields are cleared for every number, whether it parsed
            // or not.
            contactNumber.country = numberCountry
            contactNumber.detail = ""
            contactNumber.secondaryDetail = ""
            // The rows (ContactAdapter) and their call read a number with its own country as hasCountry.
            contactNumber.hasCountry = contactNumber.isResolved
            // A row without its own country shows contactName over phoneNumber: the number as dialled over the number as entered.
            contactNumber.contactName = contactNumber.formattedNumber
            contactNumber.phoneNumber = contactNumber.number
            contactNumberList.add(contactNumber)
        }
        return contactNumberList
    }

}
