/*
 * Prepares a contact's phone numbers for display and attaches call rates, publishing results
 * through contactData. formatNumbersList starts from a default country in the settings preferences
 * and lets an international number that matches a country switch the country for itself and later
 * numbers. It runs each cleaned number through phoneUtil to fill formatted, national and prefix
 * fields. fetchRates then uses a recent stored rate per formatted number or, failing that, asks
 * the API and publishes the contact as results arrive.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.i18n.phonenumbers.NumberParseException
import com.melnerio.managers.ManageContacts
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.ContactClass
import com.melnerio.model.ContactNumberClass
import com.melnerio.model.CountryCodeClass
import com.melnerio.retrofit.ApiCallsRef
import data.Repository
import kc.i0_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogWriter
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject

class ContactInfoViewModel
@Inject
constructor(
        application: Application,
        val repository: Repository,
        contacts: ManageContacts,
        val manageNumbers: ManageNumbers,
        val logger: LogWriter,
        val apiCalls: ApiCallsRef
): AndroidViewModel(application) {

    val contactData = MutableLiveData<ContactClass>()
    // Set in init; nothing else in this class changes it.
    val loading = MutableLiveData<Boolean>()

    init {
        loading.j(true)
    }

    // Updates each ContactNumberClass passed in and returns those same objects in a new list, in
    // input order; an empty input gives an empty list.
    suspend fun formatNumbersList(numbers: ArrayList<ContactNumberClass>, context: Context): ArrayList<ContactNumberClass>{
        val numbersList = ArrayList<ContactNumberClass>()

        val settings: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // Falls back to "us" when the key is absent, and ends up upper-case, so "us" becomes "US"
        // before getCountryByIso.
        val defaultCountry = settings.getString("default_country", "us")!!
                .lowercase(Locale.ROOT).uppercase(Locale.ROOT)
        // May be null when the code is unknown; the parse step then uses defaultCountry itself as
        // the region.
        var country: CountryCodeClass? = repository.getCountryByIso(defaultCountry)

        for (contactNumber in numbers){
            if(manageNumbers.isInternational(contactNumber.number)) {
                val numberCountry = repository.getCountryByNumber(manageNumbers.cleanNumber(contactNumber.number))
                // special is cleared for an international number and set again only if a country
                // with a non-empty name matches it; other numbers keep their incoming value unless
                // parsing fails.
                contactNumber.special = false

                // a country found for the number replaces the one used for the following numbers
                if(numberCountry != null && numberCountry.countryName!!.isNotEmpty()) {
                    contactNumber.special = true
                    country = numberCountry
                }
            }
            try {
                val code = manageNumbers.getPrefix(contactNumber.number)
                val modifiedNumber = manageNumbers.cleanNumber(contactNumber.number)

                val phoneUtil = ea.b_2.d()
                val numberProto = phoneUtil.l(modifiedNumber, country?.isoCode ?: defaultCountry)

                val nationalSignificantNumber = phoneUtil.c(numberProto)
                // Removes every '+' character, so "+4420" becomes "4420" before it is appended to
                // the prefix from getPrefix.
                val pattern = Pattern.compile("[+]")
                val nationalNumber = pattern.matcher(nationalSignificantNumber).replaceAll("")
                contactNumber.formattedNumber = code+nationalNumber
                contactNumber.nationalNumber = numberProto.r.toString()
                contactNumber.countryPrefix = "+${numberProto.q} "
            } catch (e: NumberParseException) {
                // On a parse failure the raw number becomes formattedNumber, the number is flagged
                // special, and the loop goes on to the next number.
                contactNumber.special = true
                contactNumber.formattedNumber = contactNumber.number
                logger.writeLog(context, ContactInfoViewModel::class.java, "OnError called for: formatNumbersList with error: ${e.message}")

            }
            // country is the running value, possibly taken from an earlier international number;
            // price and currency are reset to empty strings and are filled by fetchRates only when
            // a stored rate exists.
            contactNumber.country = country
            contactNumber.price=""
            contactNumber.currency=""
            numbersList.add(contactNumber)
        }
        return numbersList
    }

    // contact.numbers must not be null, or the !! throws; it expects formattedNumber to be set
    // already, as formatNumbersList does.
    suspend fun fetchRates(contact: ContactClass, context: Context){

        for (contactNumber in contact.numbers!!){
            val tollFreeNumber = manageNumbers.cleanNumber(contactNumber.formattedNumber)
            // only rates stored within the last 12 hours are used
            val since = System.currentTimeMillis()-43200000
            // 43200000 ms is 12 × 60 × 60 × 1000; the repository lookup runs inside withContext,
            // so this function suspends until it returns.
            var rateValue = withContext(i0_2.b){ repository.getRate(tollFreeNumber, since) }

            if(rateValue==null){
                // With no recent stored rate, the API is asked about all of the contact's numbers,
                // not just this one, and contactData receives the contact for each collected
                // value; a null result publishes nothing.
                val callRatesJob = apiCalls.fetchCallRates(contact.numbers!!, context)
                if (callRatesJob != null) {
                    callRatesJob.collect { contactData.j(contact) }
                }
            }else{
                // A stored rate is copied onto this number, and the contact is published from a
                // new coroutine in viewModelScope, which is cancelled when the view model is
                // cleared.
                contactNumber.price = rateValue.price
                contactNumber.currency = rateValue.currency
                viewModelScope.launch{ contactData.j(contact) }
            }
        }
    }
}
