/*
 * Binds each MoreMenuClass into a row, switching its layout between header and entry mode by
 * visibility alone and attaching a click handler only to entries.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.di.ConnectivityChecker
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.model.MoreMenuClass

/**
 * The more menu's rows: a "header" row shows its group's title, any other row its text, its
 * notification badge and a divider; a tap goes to ClickHandler kind 3.
 */
class MoreMenuAdapter(val context: Context, val menuItems: ArrayList<MoreMenuClass>) : RecyclerView.Adapter<MoreMenuHolder>() {
    val connectivityChecker = ConnectivityChecker(context, 0, logging.AppLogger())
    val manageUi = ManageUI()

    override fun getItemCount() = menuItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MoreMenuHolder(LayoutInflater.from(context).inflate(R.layout.more_menu_row, parent, false))

    override fun onBindViewHolder(holder: MoreMenuHolder, position: Int) {
        val item = menuItems[position]
        val header = item.type == "header"
        // A header without a group title hides its title as well, which leaves at most the
        // divider.
        holder.header.visibility = if (header && item.groupTitle != null) View.VISIBLE else View.GONE
        holder.header.text = item.groupTitle
        holder.text.visibility = if (header) View.GONE else View.VISIBLE
        holder.text.text = item.text
        // The badge shows only on entries with a positive count; for example, 3 shows "3" and 0
        // hides it, although its text is still set.
        holder.badge.visibility = if (!header && item.notification > 0) View.VISIBLE else View.GONE
        holder.badge.text = item.notification.toString()
        holder.divider.visibility = if (item.showDivider) View.VISIBLE else View.GONE
        // A header gets a null listener, which also clears one left over from a recycled entry
        // row.
        holder.itemView.setOnClickListener(if (header) null else ClickHandler(this, 3, holder))
    }
}
