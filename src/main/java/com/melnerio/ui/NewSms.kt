/*
 * Collects recipients as chips in a ChipGroup and keeps each chip's generated id in chipIds, so
 * recipients() can read the chip texts back in the order they were added. The sendResult of
 * smsViewModel decides what follows: true opens the conversation of the first recipient and closes
 * this screen, false shows a toast and keeps the form.
 */
package com.melnerio.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.handlers.BaseSmsActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.melnerio.R
import com.melnerio.managers.ManageNumbers
import ui.adapters.ClickHandler

/**
 * A new message (extras "number" and "content_sms"): recipients added as chips, each removed with
 * its close icon, then the body sent to all of them; the conversation of the first one opens.
 */
class NewSms : BaseSmsActivity() {
    private lateinit var root: View
    lateinit var numberEditText: EditText
    lateinit var chipGroup: ChipGroup
    lateinit var scrollView: ScrollView
    lateinit var hintTv: TextView
    /**
     * Chip ids in the order the chips were added.
     */
    val chipIds = ArrayList<Int>()

    override val activity: Activity get() = this

    /**
     * root is set only in contentView, so the binding must not be read before contentView has run.
     */
    override fun getViewBinding(): ViewBinding = ViewBinding { root }

    override fun contentView(): View {
        root = layoutInflater.inflate(R.layout.new_sms, null)
        numberEditText = root.findViewById(R.id.new_sms_number)
        chipGroup = root.findViewById(R.id.new_sms_chips)
        scrollView = root.findViewById(R.id.new_sms_scroll)
        hintTv = root.findViewById(R.id.new_sms_hint)
        root.findViewById<View>(R.id.new_sms_add).setOnClickListener {
            onNumberSelected(numberEditText.text.toString())
        }
        smsViewModel.sendResult.observe(this, Observer { sent ->
            if (sent) {
                // recipients()[0] is the first chip added; finish removes this form from the back
                // stack.
                startActivity(Intent(this, CustomSmsList::class.java).putExtra("number", recipients()[0]))
                finish()
            } else {
                Toast.makeText(this, R.string.sms_not_sent, Toast.LENGTH_SHORT).show()
            }
        })
        return root
    }

    /** Adds the number as a recipient chip, unless it has no digits. */
    override fun onNumberSelected(number: String) {
        val normalized = ManageNumbers.normalizeNumber(number)
        // Blank input, or input that normalises to empty, is dropped, and the text field is left
        // as typed.
        if (normalized.isEmpty()) return
        val chip = Chip(this)
        // The fresh id lets recipients() find this chip again with findViewById.
        chip.id = View.generateViewId()
        chip.text = normalized
        chip.isCloseIconVisible = true
        chip.setOnCloseIconClickListener(ClickHandler(this, 10, chip))
        chipGroup.addView(chip)
        chipIds.add(chip.id)
        scrollView.visibility = View.VISIBLE
        hintTv.visibility = View.GONE
        clearInput()
    }

    // This screen has no login item.
    override fun prepareLogin() {
    }

    override fun clearInput() {
        numberEditText.setText("")
    }

    /**
     * Looks up each chip by the id stored when it was added and keeps that order.
     */
    override fun recipients(): List<String> = chipIds.map { chipGroup.findViewById<Chip>(it).text.toString() }
}
