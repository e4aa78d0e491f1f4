/*
 * Feeds a list of contact phone numbers into list rows, each showing the number and a country
 * label made by a formatter that ServiceLocator supplies when the adapter is built. Rows are
 * inflated once and then recycled. A ContactHolder kept in each view's tag holds the two text
 * views, so refilling a row needs no further lookups.
 */
package ui.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.di.Useful
import com.melnerio.R
import com.melnerio.model.ContactNumberClass
import locator.ServiceLocator

class ContactPickerAdapter(
    activity: Activity,
    val contacts: ArrayList<ContactNumberClass>?
) : BaseAdapter() {

    val layoutId: Int = R.layout.contact_phone_list_row
    val numberFormatter: Useful
    val activity: Context = activity

    init {
        val appComponent = ServiceLocator.getEntryPoint(activity,
            ContactsEntryPoint::class.java)
        numberFormatter = appComponent.provideUseful()
    }

    /**
     * A null contacts list counts as empty, giving zero rows.
     */
    override fun getCount(): Int = contacts?.size ?: 0

    override fun getItem(position: Int): Any = position

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Inflate the row layout if needed
        var view = convertView

        if (view == null) {
            val inflater = (activity as Activity).layoutInflater
            view = inflater.inflate(layoutId, parent, false)

            val holder = ContactHolder().apply {
                setNumberText(view.findViewById(R.id.phone_number_text))
                setCountryText(view.findViewById(R.id.phone_number_country))
            }

            view.tag = holder
        }

        // contacts is asserted non-null here, because rows are only requested for positions below
        // getCount, and getCount is zero for a null list.
        val contact = contacts!![position]
        val holder = view!!.tag as ContactHolder

        val number = contact.number
        holder.getNumberText().text = number
        holder.getNumberText().tag = contact.number

        // A null or empty country code is replaced by "-", so the formatter always gets a
        // non-empty value.
        val countryCode = contact.countryCode?.let { if (it == "") "-" else it } ?: "-"

        val countryText = numberFormatter.formatCountryCode(countryCode)
        holder.getCountryText().text = countryText

        return view
    }
}
