/*
 * Holds one row's name, code, card and detail views, looked up once when the holder is created.
 */
package ui.adapters

import I0.f0_2
import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.melnerio.R

class ItemViewHolder(view: View) : f0_2(view) {
    val nameView: TextView = view.findViewById<TextView>(2131231251)
    val codeView: TextView = view.findViewById<TextView>(R.id.country_code)
    val cardView: MaterialCardView = view.findViewById<MaterialCardView>(R.id.country_code_card)
    val detailView: TextView = view.findViewById<TextView>(R.id.code)
}
