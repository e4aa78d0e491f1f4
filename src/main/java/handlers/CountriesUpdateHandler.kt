/*
 * Observes the countries LiveData and refreshes the fragment's adapter, its view and the
 * empty-state visibility on each new list.
 */
package handlers

import android.view.View
import androidx.lifecycle.Observer
import app.ui.callbacks.CountriesFragment
import com.melnerio.model.CountryCodeClass

/**
 * Puts the countries the view model publishes into the countries list of the fragment, and hands
 * the list its adapter when they first arrive.
 */
class CountriesUpdateHandler(val kind: Int, val fragment: CountriesFragment) : Observer<List<CountryCodeClass?>?> {
    override fun onChanged(countries: List<CountryCodeClass?>?) {
        val adapter = fragment.countriesAdapter
        // Null entries are dropped, and a null list leaves the adapter with no countries at all.
        adapter.countries = countries?.filterNotNull()?.toMutableList()
        // The search filter takes its snapshot again from the new list.
        adapter.filteredCountries = null
        // The adapter is attached only on the first delivery; later deliveries just notify it.
        if (fragment.recyclerView.adapter == null) fragment.recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
        // An empty or null list leaves the empty view and the list as they were.
        if (!countries.isNullOrEmpty()) {
            fragment.emptyView?.visibility = View.GONE
            fragment.recyclerView.visibility = View.VISIBLE
        }
    }
}
