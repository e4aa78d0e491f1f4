/*
 * Supplies BaseSmsActivity with the content view, the recipients and the input reset. Choosing a
 * number loads that thread and starts polling. The view model's messages and sendResult drive the
 * list and the input.
 */
package com.melnerio.ui

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.handlers.BaseSmsActivity
import app.ui.callbacks.KeyboardScrollListener
import com.melnerio.R
import ui.adapters.SmsAdapter

/** The messages of one thread (extra "number"), with the body, its segment counter and the send button. */
class CustomSmsList : BaseSmsActivity() {
    private lateinit var root: View
    lateinit var adapter: SmsAdapter

    override val activity: Activity get() = this

    val decorView: View get() = window.decorView

    /**
     * root is only set in contentView, so getRoot throws if called before contentView has run.
     */
    override fun getViewBinding(): ViewBinding = ViewBinding { root }

    override fun contentView(): View {
        root = layoutInflater.inflate(R.layout.custom_sms_list, null)
        val list = root.findViewById<RecyclerView>(R.id.sms_messages)
        list.layoutManager = LinearLayoutManager(this)
        adapter = SmsAdapter(this, smsViewModel)
        // Starts with an empty list, so the adapter has data before the first emission.
        adapter.messages = ArrayList()
        list.adapter = adapter
        root.viewTreeObserver.addOnGlobalLayoutListener(KeyboardScrollListener(0, this))
        smsViewModel.messages.observe(this, Observer {
            // Each emission is copied into a new list, the whole list is redrawn and then scrolled
            // to its last item. An empty list does not scroll.
            adapter.messages = ArrayList(it)
            adapter.notifyDataSetChanged()
            if (it.isNotEmpty()) list.scrollToPosition(it.size - 1)
        })
        smsViewModel.sendResult.observe(this, Observer { sent ->
            if (sent) clearInput() else Toast.makeText(this, R.string.sms_not_sent, Toast.LENGTH_SHORT).show()
        })
        return root
    }

    override fun onNumberSelected(number: String) {
        // savedPhone is set first, because recipients() reads it.
        savedPhone = number
        smsViewModel.loadMessages(number)
        smsViewModel.pollPendingSms(this, number)
    }

    // This screen has no login item.
    override fun prepareLogin() {
    }

    override fun clearInput() {
        bodyEditText.setText("")
    }

    /**
     * A null or empty savedPhone gives an empty list; for example, "123" gives ["123"].
     */
    override fun recipients(): List<String> = listOfNotNull(savedPhone?.takeIf { it.isNotEmpty() })
}
