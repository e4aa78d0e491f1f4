/*
 * Looks up a more_menu_row's four views once, when the holder is made, so binding only sets their
 * text and visibility.
 */
package ui.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnerio.R

/** The views of one more-menu row. */
class MoreMenuHolder(view: View) : RecyclerView.ViewHolder(view) {
    val header: TextView = view.findViewById(R.id.more_menu_header)
    val text: TextView = view.findViewById(R.id.more_menu_text)
    val badge: TextView = view.findViewById(R.id.more_menu_badge)
    val divider: View = view.findViewById(R.id.more_menu_divider)
}
