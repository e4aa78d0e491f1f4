/*
 * RecyclerView adapter over a fixed country list; it binds the name and access number per row and
 * gives each row its own click handler.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnerio.R
import com.melnerio.model.OfflineCallingCountry
import com.melnerio.ui.OfflineCallingCountries

/**
 * The offline-calling countries, the residential one (by code) marked; a tapped row goes to the
 * ClickHandler kind 4.
 */
class CountryListAdapter(
    val countries: List<OfflineCallingCountry>,
    val residentialCode: String,
    val listener: OfflineCallingCountries,
    val context: Context
) : RecyclerView.Adapter<CountryListAdapter.CountryHolder>() {

    class CountryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTV: TextView = view.findViewById(R.id.country_name)
        val accessNumberTV: TextView = view.findViewById(R.id.country_access_number)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CountryHolder(LayoutInflater.from(context).inflate(R.layout.offline_country_row, parent, false))

    override fun onBindViewHolder(holder: CountryHolder, position: Int) {
        val country = countries[position]
        // The match is exact and case-sensitive; for example, code "US" against residentialCode
        // "US" shows "✓ United States", while "us" would not be marked.
        holder.nameTV.text = if (country.code == residentialCode) "✓ ${country.name}" else country.name
        holder.accessNumberTV.text = country.accessNumber
        // A new handler is made on each bind, so a recycled view reports the country it shows now.
        holder.itemView.setOnClickListener(ClickHandler(country, 4, this))
    }

    override fun getItemCount() = countries.size
}
