package ui.adapters

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import app.di.AppComponent
import com.melnerio.R
import com.melnerio.managers.ManageCallLogs
import com.melnerio.managers.ManageDates
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.CallLog
import com.melnerio.ui.CallInfo
import locator.ServiceLocator
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Adapter for displaying call log entries in a list
 * 
 * This adapter handles the display of call logs with:
 * - Call type icons
 * - Call duration or status text
 * - Date and time formatting (relative for recent dates)
 * - Support for 'via' numbers
 * 
 * Date display logic:
 * - Today: shows only time
 * - Yesterday: shows "Yesterday" and time
 * - Other dates: shows actual date and time
 */
class CallInfoAdapter (
    context: CallInfo,
    val items: List<CallLog>
) : ArrayAdapter<CallLog>(context, R.layout.activity_call_info, items) {

    val layoutResId: Int = R.layout.activity_call_info

    /**
     * Holder pattern for efficient view recycling
     * Stores view references to avoid repeated findViewById calls
     */
    private class CallInfoHolder {
        lateinit var dateText: TextView      // Date display (or "Yesterday")
        lateinit var timeText: TextView      // Time display
        lateinit var statusText: TextView    // Call status
        lateinit var detailText: TextView    // Additional details (duration or via number)
        lateinit var iconView: ImageView     // Call type icon
    }

    val callLogManager: ManageCallLogs
    val numberManager: ManageNumbers
    val dateManager: ManageDates

    init {
        ServiceLocator.getEntryPoint(context, ManagerComponent::class.java) as AppComponent
        callLogManager = ManageCallLogs()
        numberManager = ManageNumbers
        dateManager = ManageDates
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: CallInfoHolder

        if (view == null) {
            // The context must be an Activity, both for the inflater and for the display metrics.
            val inflater = (context as Activity).layoutInflater
            view = inflater.inflate(layoutResId, parent, false)
            
            holder = CallInfoHolder()
            holder.dateText = view.findViewById<TextView>(R.id.dateTextView)
            holder.timeText = view.findViewById<TextView>(R.id.timeTextView)
            holder.statusText = view.findViewById<TextView>(R.id.callStatusText)
            holder.detailText = view.findViewById<TextView>(R.id.durationTextView)
            holder.iconView = view.findViewById<ImageView>(R.id.flagImageView)
            view.tag = holder
        } else {
            // A recycled row carries the holder that was stored in its tag when it was inflated.
            holder = view.tag as CallInfoHolder
        }

        val callLog = items[position]
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)

        val callType = callLog.type
        val callIcon = ManageCallLogs.getCallIcon(context, callType)
        holder.iconView.setImageDrawable(callIcon)

        val screenWidth = metrics.widthPixels
        // Screens 480 px wide or narrower pass true to getCallStatusText.
        holder.statusText.text = if (screenWidth <= 480) {
            ManageCallLogs.getCallStatusText(callType, context, true)
        } else {
            ManageCallLogs.getCallStatusText(callType, context, false)
        }

        // Call type 6 shows the number the call went via instead of a duration
        if (callType == 6) {
            val calledVia = callLog.accessNumber
            holder.detailText.text = if (calledVia != null) "via ${ManageNumbers.formatForDialing(calledVia)}" else ""
        } else {
            val duration = callLog.duration
            // For 3725 s this gives 1, 2 and 5, shown as "1:02:05". For 125 s it shows "02:05".
            // Hours are not padded.
            val hours = duration / 3600
            val mins = (duration % 3600) / 60
            val secs = duration % 60
            val durationText = String.format(Locale.US, "%02d", mins) + ":" + String.format(Locale.US, "%02d", secs)
            holder.detailText.text = if (hours > 0) "$hours:$durationText" else durationText
        }

        val timestamp = callLog.date
        val ctx = context
        // Dates use US month names and the default time zone. Today and yesterday are detected by
        // comparing these formatted strings.
        val dateFormat = SimpleDateFormat("d MMM yyyy", Locale.US)
        var displayDate: String? = dateFormat.format(Date(timestamp)).toString()

        // Check if it's yesterday
        val yesterdayTimestamp = System.currentTimeMillis() - (24 * 60 * 60 * 1000)
        val yesterdayDate = dateFormat.format(Date(yesterdayTimestamp)).toString()

        // Yesterday is checked first. A call from today sets displayDate to null.
        if (yesterdayDate == displayDate) {
            displayDate = ctx.getString(R.string.yesterday)
        } else if (dateFormat.format(Date(System.currentTimeMillis())).toString() == displayDate) {
            displayDate = null
        }

        val timeFormat = "HH:mm"
        val sdf = SimpleDateFormat(timeFormat, Locale.US)
        val time = sdf.format(Date(callLog.date)).toString()

        holder.dateText.text = displayDate
        holder.timeText.text = time

        // For today's calls, the time moves into the date field. The visibility is reset in both
        // branches because rows are recycled.
        if (displayDate == null) {
            holder.dateText.text = time
            holder.timeText.visibility = View.GONE
        } else {
            holder.timeText.visibility = View.VISIBLE
        }

        return view
    }
}
