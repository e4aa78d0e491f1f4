/*
 * Adapter with two modes chosen by which list is set; each row binds a title and a text, and gets
 * click and long-press handlers that carry the adapter and that row's item.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnerio.R
import com.melnerio.model.SmsClass
import com.melnerio.model.SmsThread
import com.melnerio.ui.viewmodels.SmsViewModel

/**
 * The SMS lists: the threads of MainSmsList when [smsThreads] is set, otherwise the [messages] of
 * one thread in CustomSmsList. A click on a thread opens it; a long press offers its options.
 */
class SmsAdapter(val context: Context, val viewModel: SmsViewModel) : RecyclerView.Adapter<SmsAdapter.Holder>() {
    var messages: ArrayList<SmsClass>? = null
    var smsThreads: ArrayList<SmsThread>? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.sms_row_title)
        val text: TextView = view.findViewById(R.id.sms_row_text)
    }

    /**
     * Threads win when set, even if messages is set as well; with neither set the count is 0.
     */
    override fun getItemCount(): Int = smsThreads?.size ?: messages?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.sms_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Copied to a local so that the null check smart-casts this mutable property.
        val threads = smsThreads
        if (threads != null) {
            val thread = threads[position]
            // A thread without a name shows its number.
            holder.title.text = thread.name ?: thread.number
            holder.text.text = thread.lastSmsText
            holder.itemView.setOnClickListener(ClickHandler(this, 2, thread))
            holder.itemView.setOnLongClickListener(SmsLongClickListener(this, thread, position, 1))
        } else {
            // This branch runs only when smsThreads is null, so the !! holds whenever getItemCount
            // counted messages.
            val sms = messages!![position]
            holder.title.text = sms.smsText
            holder.text.text = sms.status
            // The last argument tells the listener what it holds: 1 for a thread, 0 for a single
            // message.
            holder.itemView.setOnLongClickListener(SmsLongClickListener(this, sms, position, 0))
        }
    }
}
