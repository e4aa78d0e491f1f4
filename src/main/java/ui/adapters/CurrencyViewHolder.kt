/*
 * Plain holder with lateinit views that the adapter assigns after inflating; reading any of the
 * four earlier throws.
 */
package ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One currency row of ChoiceAdapter (kind 0): name, code, id and the check mark of the chosen one.
 */
class CurrencyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var nameView: TextView
    lateinit var codeView: TextView
    lateinit var idView: TextView
    lateinit var checkView: ImageView
}
