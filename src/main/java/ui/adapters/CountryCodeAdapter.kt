/*
 * Shows a searchable country list with flag, name and a check mark on the current default, and
 * makes a row click store that country as default through ClickHandler type 0. The rows come from
 * countries, which ListFilter replaces with each search result; filteredCountries holds the full
 * copy ListFilter takes on its first search and filters from afterwards. The country manager is
 * fetched once from the Hilt application entry point at construction.
 */
package ui.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent
import app.di.AppEntryPoint
import com.melnerio.R
import com.melnerio.managers.ManageCountries
import com.melnerio.model.CountryCodeClass
import dagger.hilt.android.EntryPointAccessors
import java.util.Locale

class CountryCodeAdapter(var countries: MutableList<CountryCodeClass>?, val activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    val countryManager: ManageCountries

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return if (countries != null) countries!!.size else 0
    }

    /**
     * Stays null until the first filter run fills it.
     */
    var filteredCountries: MutableList<CountryCodeClass>? = null

    override fun getItemViewType(position: Int): Int {
        // Returning the layout id lets onCreateViewHolder inflate viewType directly; every row
        // uses this one layout.
        return R.layout.item_country_code
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as CountryViewHolder
        val country = countries!![position]
        val nameText = if (countries!![position].name != null) countries!![position].name!! else ""
        holder.nameView.text = nameText
        val context = activity
        val resources = context.resources
        // Flag drawables are named "x_" followed by the lower-case country code
        val resourceName = "x_" + country.code?.lowercase(Locale.ROOT)
        val countryCode = country.code?.lowercase(Locale.ROOT)
        // getIdentifier returns 0 when no drawable has that name, e.g. a null code yields the name
        // x_null.
        val resId = resources.getIdentifier(resourceName, "drawable", context.packageName)
        holder.flagView.setImageResource(resId)
        // Read on every bind; the row is checked when its lower-cased code equals the value
        // returned here.
        val countryDefault = countryManager.getDefaultCountry(context)
        val isSelected = country.code?.lowercase(Locale.ROOT) == countryDefault
        holder.checkView.visibility = if (isSelected) View.VISIBLE else View.GONE
        val listener = ClickHandler(this, 0, countryCode)
        holder.itemView.setOnClickListener(listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = CountryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                viewType, parent, false
            )
        )

        holder.nameView = holder.itemView.findViewById<TextView>(R.id.country_name_code)

        holder.flagView = holder.itemView.findViewById<ImageView>(R.id.country_flag)

        holder.checkView = holder.itemView.findViewById<ImageView>(R.id.selected_country_code)

        return holder
    }

    override fun getFilter(): Filter {
        return ListFilter(this, 0)
    }

    init {
        countryManager = (EntryPointAccessors.fromApplication(
            activity,
            AppEntryPoint::class.java
        ) as AppComponent).provideCountries()
    }
}
