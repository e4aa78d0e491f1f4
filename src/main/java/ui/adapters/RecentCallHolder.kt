/*
 * Plain holder with lateinit views that RecentCallAdapter assigns after inflating; reading one
 * before that throws.
 */
package ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The views of one recent_call_list_row, looked up once by RecentCallAdapter. */
class RecentCallHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var numberText: TextView
    lateinit var primaryText: TextView
    lateinit var dateText: TextView
    lateinit var flagImage: ImageView
    lateinit var callIcon: ImageView
    lateinit var rootLayout: View
    lateinit var contentLayout: View
}
