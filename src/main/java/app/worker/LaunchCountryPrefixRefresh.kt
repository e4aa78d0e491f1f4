/*
 * Refreshes the stored country list in the background on the IO dispatcher, but only when
 * useful.shouldRefresh allows it for "country_prefix". It first fills the default country setting
 * and, if no refresh date exists, inserts default countries. Then it collects the flow from
 * apiCallsRef.updateCountryPrefixes. Each received country gets a formatted name, a flag key and a
 * dialing prefix from the phone number library; the list is saved through repository and the next
 * due time is written to the "country_prefix" preferences. Flow errors go to OnErrorHandler with
 * code 7.
 */
package app.worker

import android.content.Context
import app.handlers.OnErrorHandler
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.melnerio.managers.ManageCountries
import com.melnerio.model.CountryCodeClass
import com.melnerio.model.ResultGetAllCountryCodes
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.workers.CountryPrefixWorker
import com.melnerio.workers.CountryPrefixWorker.Companion.insertDefaultCountries
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/*
* Countries/Country Prefix
*/
internal fun CountryPrefixWorker.launchCountryPrefixRefresh() {
    // The scope is created and dropped here, so the caller gets no Job and the function returns
    // before any of the work below runs.
    CoroutineScope(Dispatchers.IO).launch {
        if (!useful.shouldRefresh(context, "country_prefix")) {
            return@launch
        }
        // The device country is stored as the default only when the setting is missing or empty,
        // so a value already set is kept.
        if (context.getSharedPreferences(
                "settings",
                Context.MODE_PRIVATE
            ).getString("default_country", "").equals("")
        ) {
            context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString(
                    "default_country",
                    ManageCountries.getDeviceCountry(context)
                ).apply()
        }
        // A date of 0 means no refresh date has been stored yet, so default countries are inserted
        // before the network call.
        if (context.getSharedPreferences(
                "country_prefix",
                Context.MODE_PRIVATE
            ).getLong("country_prefix_date", 0) == 0L
        ) insertDefaultCountries(this@launchCountryPrefixRefresh, context)
        logger.log(
            context,
            this::class.java,
            "Make api call to get updated list for countries"
        )
        val countryCodes = apiCallsRef.updateCountryPrefixes(context)
        if (countryCodes != null) {
            @Suppress("UNCHECKED_CAST")
            (countryCodes as Flow<ResultGetAllCountryCodes?>).onEach(resultCombinedRequests@{ resultCombinedRequests: ResultGetAllCountryCodes? ->
                    val countryList: Array<CountryCodeClass>? = resultCombinedRequests?.countryCodes
                    // A null or empty response is logged and skipped without touching the due
                    // date, so the refresh is not recorded as done.
                    if (countryList == null || countryList.isEmpty()) {
                        logger.log(
                            context,
                            ApiCallsRef::class.java,
                            "Error called for method getAllCountryCodes, response is null"
                        )
                        return@resultCombinedRequests
                    }
                    val list: ArrayList<CountryCodeClass> = ArrayList()
                    val phoneNumberUtil = PhoneNumberUtil.getInstance()
                    for (country: CountryCodeClass in countryList) {
                        country.name = useful.formatName(country.name)
                        // Keeps the server's prefix before it may be overwritten below.
                        country.platformPrefix = country.prefix
                        country.flag = "x_" + country.code?.lowercase(Locale.ROOT)
                        // 0 when the region code is unknown to the phone number library
                        val countryCode = phoneNumberUtil.getCountryCodeForRegion(country.code?.uppercase(Locale.ROOT))
                        // For code "de", the lookup of "DE" returns 49 and the prefix becomes
                        // "49", while an unknown code keeps the server prefix.
                        country.prefix = if (countryCode == 0) country.platformPrefix else countryCode.toString()
                        list.add(country)
                    }
                    // save
                    CoroutineScope(Dispatchers.IO).launch { repository.insertAll(list) }
                    // Next update is due 24 days from now
                    context.getSharedPreferences("country_prefix", Context.MODE_PRIVATE)
                        .edit()
                        .putLong(
                            "country_prefix_date",
                            System.currentTimeMillis() + 2073600000L
                        )
                        .apply()
                    // The insert was launched in its own coroutine, so the due date is already
                    // stored and these logs run whether or not the insert has finished.
                    logger.log(
                        context,
                        CountryPrefixWorker::class.java,
                        "Format countryList received from server side in order to have proper name formatting and proper prefix (from PhoneNumbers library)"
                    )
                    logger.log(
                        context,
                        ApiCallsRef::class.java,
                        "Api method called getAllCountryCodes "
                    )
                }).catch { OnErrorHandler(7, this@launchCountryPrefixRefresh, context).invoke(it) }
                .collect()
        }
    }
}
