/*
 * Filters either the country-code list (mode 0) or the contacts list (any other mode) for a search
 * box. performFiltering, which Filter runs on a worker thread, scans a snapshot of the full list
 * kept on the adapter and collects matches; publishResults, on the UI thread, swaps them into the
 * adapter's displayed list and redraws. Because the displayed list is replaced on every search,
 * the snapshot is what lets a shorter query bring back rows a longer one removed.
 */
package ui.adapters

import androidx.recyclerview.widget.RecyclerView
import android.widget.Filter
import com.melnerio.model.ContactClass
import contact.ContactsAdapter
import com.melnerio.model.CountryCodeClass
import java.util.ArrayList
import java.util.Locale
import java.util.Vector
import java.util.regex.Pattern

class ListFilter(val adapter: RecyclerView.Adapter<*>, val mode: Int) : Filter() {
    override fun performFiltering(constraint: CharSequence): FilterResults {
        val results = FilterResults()
        when (this.mode) {
            0 -> {

                val filteredList: MutableList<CountryCodeClass?> = Vector()
                val adapter = adapter as CountryCodeAdapter
                // The first run copies name, code and prefix of every current country, with an
                // empty fourth field, into filteredCountries; later runs reuse that copy, so it
                // must be taken while countries still holds the full list. Every code must be
                // non-null or the !! throws.
                if (adapter.filteredCountries == null) {
                    adapter.filteredCountries = Vector<CountryCodeClass>()
                    for (c in adapter.countries!!) adapter.filteredCountries?.add(
                        CountryCodeClass(
                            c.name,
                            c.code!!,
                            c.prefix,
                            ""
                        )
                    )
                }
                // An empty query returns the snapshot list itself, so the adapter ends up showing
                // that same list object.
                if (constraint.isEmpty()) {
                    results.count = adapter.filteredCountries!!.size
                    results.values = adapter.filteredCountries
                } else {
                    for (country in adapter.filteredCountries!!) {
                        val filter: String = constraint.toString().lowercase(Locale.getDefault())
                        // Countries match on a case-insensitive prefix of the name: "ger" keeps
                        // Germany but not Algeria.
                        if (country.name!!.lowercase(Locale.getDefault()).startsWith(filter)) {
                            filteredList.add(
                                CountryCodeClass(
                                    country.name,
                                    country.code!!,
                                    country.prefix,
                                    ""
                                )
                            )
                        }
                    }

                    results.count = filteredList.size
                    results.values = filteredList
                }
            }

            else -> {
                val filteredList = ArrayList<ContactClass>()
                val adapter = adapter as ContactsAdapter

                // The contacts snapshot is a shallow copy of the current contacts, made only once.
                if (adapter.filtered == null) adapter.filtered = ArrayList<ContactClass>(
                    adapter.contacts
                )

                if (constraint.isEmpty()) {
                    results.count = adapter.filtered!!.size
                    results.values = adapter.filtered
                } else {
                    for (c in adapter.filtered!!) {
                        val filter: String = constraint.toString().lowercase(Locale.getDefault())
                        // Names match anywhere, not just at the start, and only for entries
                        // without a sectionLabel; any other entry, labelled ones included, falls
                        // back to checking its numbers.
                        if (c.name!!.lowercase(Locale.getDefault()).contains(filter) && c.sectionLabel == null) {
                            filteredList.add(c)
                        } else if (c.numbers != null) {
                            for (contactNumber in c.numbers) {
                                // Digits only, so formatted numbers still match
                                val digits =
                                    contactNumber.number?.let {
                                        Pattern.compile("[^\\d]").matcher(it)
                                            .replaceAll("")
                                    }
                                // Example: a stored "12-34" reduces to "1234", so the query "23"
                                // matches; the break adds each contact at most once.
                                if (digits != null && !digits.isEmpty() && digits.contains(filter)) {
                                    filteredList.add(c)
                                    break
                                }
                            }
                        }
                    }

                    results.count = filteredList.size
                    results.values = filteredList
                }
            }
        }

        return results
    }


    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        when (this.mode) {
            0 -> {
                val filteredList = results.values as MutableList<CountryCodeClass>
                (adapter as CountryCodeAdapter).countries = filteredList
                adapter.notifyDataSetChanged()
            }

            else -> {
                // Contact results are applied only when values is non-null; otherwise the list is
                // left as it was.
                if (results.values != null) {
                    val filteredList = results.values as ArrayList<ContactClass>
                    (adapter as ContactsAdapter).contacts = filteredList

                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
