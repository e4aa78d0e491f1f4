/*
 * Decides whether a contact screen offers a set-speed-dial action, and opens the screen that sets
 * one. setupFooter shows the action only when the app enables speed dials and at least one of the
 * contact's numbers has no speed dial, comparing numbers through ManageNumbers.normalizeNumber.
 */
package com.melnerio.managers

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.melnerio.R
import com.melnerio.model.ContactNumberClass
import com.melnerio.model.SpeedDialClass
import com.melnerio.ui.SetSpeedDial

import androidx.appcompat.app.AppCompatActivity
import base.BaseActivity

class ManageSpeedDials(val manageNumbers: ManageNumbers, val ui: ManageUI) {
    companion object {
        fun isSpeedDialEnabled(context: Context): Boolean {
            return context.resources.getBoolean(R.bool.speed_dial_enabled)
        }

        /**
         * Starts SetSpeedDial with the digit, name and number, asking it to finish once saving
         * completes.
         */
        fun openSetSpeedDial(digit: String, name: String, number: String, context: Context) {
            val intent = Intent(context, SetSpeedDial::class.java)
            intent.putExtra("digit", digit)
            intent.putExtra("name", name)
            intent.putExtra("number", number)
            intent.putExtra("finishActivityOnSaveCompleted", true)
            context.startActivity(intent)
        }

        val defaultValue: Int = 0
    }

    fun setupFooter(
        numbersList: ArrayList<ContactNumberClass>,
        name: String,
        footer: ViewGroup,
        activity: AppCompatActivity,
        speedDials: List<SpeedDialClass>
    ) {
        if (!isSpeedDialEnabled(activity)) {
            return
        }
        if (hasUnassignedNumber(numbersList, speedDials)) {
            val viewAdd = footer.findViewById<RelativeLayout>(R.id.contactListMenuSetSpeedDial)
            viewAdd.visibility = View.VISIBLE
            // The activity must be a BaseActivity here, or the cast throws. When every number
            // already has a speed dial, the row's visibility is left as the layout sets it.
            viewAdd.setOnClickListener(
                SpeedDialClickListener(
                    numbersList,
                    this,
                    name,
                    footer,
                    activity as BaseActivity
                )
            )
        }
    }

    /**
     * Returns true as soon as one contact number, once normalized, equals no speed dial's number;
     * an empty numbersList gives false. For example, numbers A and B with a speed dial only for A
     * return true because of B.
     */
    fun hasUnassignedNumber(
        numbersList: ArrayList<ContactNumberClass>,
        listSD: List<SpeedDialClass>
    ): Boolean {
        for (cnc in numbersList) {
            var found = false
            for (i in listSD.indices) {
                // Speed dial numbers are compared as stored, so they only match if they are
                // already in normalized form.
                if (listSD[i].number == manageNumbers.normalizeNumber(cnc.number)) {
                    found = true
                }
                if (found) {
                    break
                }
            }
            if (!found) {
                return true
            }
        }
        return false
    }
}
