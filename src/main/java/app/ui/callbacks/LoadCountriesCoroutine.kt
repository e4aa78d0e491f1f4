/*
 * Fills the countries list in order: it stores the country list on the activity, looks up the
 * residential country, then attaches an adapter built from both along with a linear layout
 * manager. Because it touches views, callers must run it on the main thread.
 */
package app.ui.callbacks

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnerio.ui.OfflineCallingCountries
import ui.adapters.CountryListAdapter

suspend fun loadCountries(countries : OfflineCallingCountries) {
    countries.countryList = countries.viewModel.getCountries(countries)
    val country = countries.viewModel.getResidentialCountry(countries)
    Log.d(
        "OfflineCallingCountries",
        "onCreate: Residential country is $country and countryList size is ${countries.countryList.count()} "
    )
    // If the residential country has no code, adapter is null and the list shows no rows.
    val adapter = country.code?.let {
        CountryListAdapter(
            countries.countryList,
            it,
            countries,
            countries
        )
    }
    countries.countriesLV.adapter = adapter
    countries.countriesLV.setHasFixedSize(true)
    countries.countriesLV.layoutManager = LinearLayoutManager(countries)
}
