/*
 * Turns a contact's raw phone numbers into entries ready for display, then fills in their call and
 * SMS rates and publishes the contact through LiveData. loadRates builds its cache key from
 * formattedNumber, which formatNumbers sets, so formatNumbers must run first. formatNumbers also
 * clears both rates to empty strings. loadRates then fills the rates from a stale cache or, on a
 * miss, hands a rates flow for that one number to RatesCollector. Entries are changed in place, so
 * the returned list and the contact share the same ContactNumberClass objects.
 */
package com.melnerio.ui.contact

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.melnerio.managers.ManageContacts
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.ContactClass
import com.melnerio.model.ContactNumberClass
import com.melnerio.model.CountryCodeClass
import com.melnerio.model.RatesClass
import com.melnerio.model.ResultGetRatesForNumbers
import com.melnerio.retrofit.ApiCallsRef
import contact.ContactInfoCollector
import contact.RatesCollector
import kotlinx.coroutines.flow.Flow
import app.contacts.ContactRepository
import kotlinx.coroutines.launch
import logging.AppLogger
import java.util.Locale

class ContactInfoViewModel(
    application: Application,
    val repository: ContactRepository,
    contacts: ManageContacts,
    val manageNumbers: ManageNumbers,
    val logger: AppLogger,
    val apiCalls: ApiCallsRef,
) : ViewModel() {

    /**
     * Set again to the same contact object each time loadRates applies a cached rate.
     */
    val contactList = MutableLiveData<ContactClass?>()
    /**
     * Starts as true as soon as the view model is built.
     */
    val loading = MutableLiveData<Boolean>()

    init {
        loading.value = true
    }

    /** The user's default country, looked up once. */
    fun loadDefaultCountry(context: Context): LiveData<CountryCodeClass?> = liveData(block = ContactInfoCollector(this, context))

    suspend fun formatNumbers(
        contactNumberList: ArrayList<ContactNumberClass>,
        context: Context
    ): ArrayList<ContactNumberClass> {

        val resultList = ArrayList<ContactNumberClass>()
        val phoneUtil = PhoneNumberUtil.getInstance()

        val melneRioSettings = context.getSharedPreferences(
            "settings",
            Context.MODE_PRIVATE
        )

        // Holds the region used for parsing. Once a number's own country is found, it replaces the
        // default and stays in effect for every later number in the list, because it is not reset
        // inside the loop.
        var countryCode: CountryCodeClass? = null
        val defaultCountry: String = melneRioSettings.getString("default_country", "us")!!
        // The stored default is upper-cased to a region code such as "US". It is used for the
        // repository lookup and, when no country record exists, as the parse region.
        val country = defaultCountry.lowercase(Locale.ROOT).uppercase(Locale.ROOT)
        countryCode = repository.findCountryCode(country)

        for (contactNumberClass in contactNumberList) {
            if (manageNumbers.looksLikePhoneNumber(contactNumberClass.number)) {
                val contactNumber: String = manageNumbers.normalizeNumber(contactNumberClass.number)
                val numberCountry: CountryCodeClass? = repository.lookupCountryCode(contactNumber)
                // hasCountry is reset for each number that looks like a phone number. It is set
                // only when the lookup returns a country with a non-empty name; a null name throws
                // at the !!.
                contactNumberClass.hasCountry = false
                if (numberCountry != null && numberCountry.name!!.isNotEmpty()) {
                    contactNumberClass.hasCountry = true
                    countryCode = numberCountry
                }
            }

            try {
                val prefix = manageNumbers.getDialingPrefix(contactNumberClass.number)
                // The region comes from the code of the found or default country, falling back to
                // the upper-cased default string when there is no country record.
                val countryCodeTemp = countryCode?.code ?: country
                val number = phoneUtil.parse(contactNumberClass.number, countryCodeTemp)
                var formatted = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)!!
                // Example: a number parsed as a US number formats as "+1 650-253-0000". Stripping
                // the plus gives "1 650-253-0000", which is placed after the dialling prefix,
                // while nationalNumber becomes "6502530000" and countryPrefix "+1 ".
                formatted = formatted.replace(Regex("[+]"), "")
                contactNumberClass.formattedNumber = prefix + formatted
                contactNumberClass.nationalNumber = number.nationalNumber.toString()
                contactNumberClass.countryPrefix = "+" + number.countryCode + " "
            } catch (e: NumberParseException) {
                logger.log(context, javaClass, "OnError called for: formatNumbersList with error: ${e.message}")
                // On a parse failure the raw number is shown as entered, and hasCountry is forced
                // true so the row is treated as having its own country.
                contactNumberClass.hasCountry = true
                contactNumberClass.formattedNumber = contactNumberClass.number
            }

            contactNumberClass.country = countryCode
            // A row without its own country shows contactName over phoneNumber: the number as dialled over the number as entered.
            contactNumberClass.contactName = contactNumberClass.formattedNumber
            contactNumberClass.phoneNumber = contactNumberClass.number
            // Rates start empty here and are filled later by loadRates.
            contactNumberClass.callRate = ""
            contactNumberClass.smsRate = ""
            resultList.add(contactNumberClass)
        }
        return resultList
    }

    suspend fun loadRates(contactClass: ContactClass, context: Context) {
        // Throws if the contact has no number list. Numbers are handled one after another, because
        // each flow collect suspends until that flow ends.
        for (contactNumberClass in contactClass.numbers!!) {

            // Example key: a normalized "4420794600" becomes "44207946", while a number shorter
            // than eight digits is used whole.
            val number: String = manageNumbers.normalizeNumber(contactNumberClass.formattedNumber)
            // Cached rates are looked up by at most the first eight digits
            var cachedRates: RatesClass? = if (number.length >= 8) {
                repository.findStaleCache(number.substring(0, 8))
            } else {
                repository.findStaleCache(number)
            }

            if (cachedRates != null) {
                contactNumberClass.callRate = cachedRates.callRate
                contactNumberClass.smsRate = cachedRates.smsRate
                // The update is launched on viewModelScope, which dispatches on the main thread
                // where setting a LiveData value is required. One update is posted for each cache
                // hit.
                viewModelScope.launch { contactList.value = contactClass }
            } else {
                // Asks for this number's rates alone, once for each number that has no cache
                // hit.
                @Suppress("UNCHECKED_CAST")
                val flow = apiCalls.getRatesByNumber(arrayListOf(contactNumberClass), context) as Flow<ResultGetRatesForNumbers?>?
                flow?.collect(RatesCollector(contactNumberClass, this, context, contactClass))
            }
        }
    }

}
