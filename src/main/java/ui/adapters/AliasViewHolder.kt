/*
 * Plain holder whose lateinit views the adapter assigns after construction; reading one before
 * that throws.
 */
package ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One line of ChoiceAdapter's number-alias list (kind 1): its text, check mark and row.
 */
class AliasViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var aliasView: TextView
    lateinit var checkView: ImageView
    lateinit var rowView: RelativeLayout
}
