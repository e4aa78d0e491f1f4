/*
 * Binds a list of recent calls to RecyclerView rows. Each row shows a name or formatted number,
 * the number with a repeat count, a country flag, the call date and a call-type icon.
 * onCreateViewHolder inflates a row and fills every view field of a RecentCallHolder, and
 * onBindViewHolder then reads those fields, so the two must refer to the same views. The number
 * formatter and contact repository come from ServiceLocator in init. Dates come from ManageDates
 * and call icons from ManageCallLogs.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactRepository
import app.di.AppComponent
import app.di.Useful
import app.listeners.ActionClickListener
import com.melnerio.R
import com.melnerio.managers.ManageCallLogs
import com.melnerio.managers.ManageDates
import com.melnerio.model.RecentCall
import androidx.fragment.app.FragmentActivity
import locator.ServiceLocator
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class RecentCallAdapter(
    hostActivity: FragmentActivity,
    calls: ArrayList<RecentCall>?
) : RecyclerView.Adapter<ViewHolder>() {

    val context: Context = hostActivity
    val numberFormatter: Useful
    val callRecordRepository: ContactRepository
    val callLogManager = ManageCallLogs
    val dateManager = ManageDates

    init {
        val appComponent = ServiceLocator.getEntryPoint(
            context,
            RecentCallsEntryPoint::class.java
        ) as AppComponent
        numberFormatter = appComponent.provideUseful()
        callRecordRepository = appComponent.contactRepository.get() as ContactRepository
    }

    /**
     * Read on every count and bind; a null list gives zero rows.
     */
    var calls: List<RecentCall>? = calls

    override fun getItemCount(): Int = calls?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val recentCallHolder = holder as RecentCallHolder
        // calls is asserted non-null, because binds only happen for positions below getItemCount,
        // and getItemCount is zero for a null list.
        val recentCall = calls!![position]

        val label = recentCall.name
        val number = recentCall.number

        // When the label is just the number itself, the formatted number is shown instead, so the number
        // does not appear twice.
        val primaryText = if (label != null && number != null && label == number) {
            recentCall.formattedNumber
        } else {
            label
        }

        recentCallHolder.primaryText.text = primaryText

        if (number != null) {
            val count = recentCall.count
            // Repeated calls show their count: number "123" with count 3 shows "123 (3)", while
            // count 1 shows just "123".
            recentCallHolder.numberText.text = if (count > 1) number + " (" + count + ")" else number
        } else {
            // With no number, the name, if present, fills this line as well.
            recentCall.name?.let { recentCallHolder.numberText.text = it }
        }

        val flagImage = recentCallHolder.flagImage
        val flag = recentCall.flag
        if (flag != null) {
            // The flag string is looked up as a drawable resource name. getIdentifier returns 0
            // when no such drawable exists, and in that case the generic flag_other image is
            // shown.
            val resId = context.resources.getIdentifier(flag, "drawable", context.packageName)
            flagImage.setImageResource(resId)
            if (resId == 0) flagImage.setImageResource(R.drawable.flag_other)
        } else {
            flagImage.setImageResource(R.drawable.flag_other)
        }

        recentCallHolder.dateText.text = dateManager.formatTimestamp(recentCall.date)
        recentCallHolder.callIcon.setImageDrawable(
            callLogManager.getCallIcon(context, recentCall.type)
        )

        val clickHandler = ClickHandler(recentCall, 5, this)
        recentCallHolder.contentLayout.setOnClickListener(clickHandler)

        val actionHandler = ActionClickListener(this, 1, recentCall)
        recentCallHolder.rootLayout.setOnClickListener(actionHandler)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.recent_call_list_row, parent, false)
        val recentCallHolder = RecentCallHolder(itemView)
        recentCallHolder.numberText = itemView.findViewById(R.id.tv_rc_number)
        recentCallHolder.primaryText = itemView.findViewById(R.id.tv_rc_user_name)
        recentCallHolder.dateText = itemView.findViewById(R.id.tv_rc_date)
        recentCallHolder.flagImage = itemView.findViewById(R.id.imageFlag)
        recentCallHolder.callIcon = itemView.findViewById(R.id.rc_call_icon)
        recentCallHolder.rootLayout = itemView.findViewById(R.id.recentCallRow)
        recentCallHolder.contentLayout = itemView.findViewById(R.id.recentCallLayout)
        return recentCallHolder
    }
}
