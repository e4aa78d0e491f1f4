/*
 * Plain holder with lateinit views that the adapter assigns after inflating; reading one earlier
 * throws.
 */
package ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Row of the countries list: the name, the flag and the mark of the default country.
 */
class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var nameView: TextView
    lateinit var flagView: ImageView
    lateinit var checkView: ImageView
}
