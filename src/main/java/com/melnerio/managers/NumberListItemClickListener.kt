/*
 * Handles a tap on a row of the number-picker list by passing the phone number shown in that row
 * to the offline-calling prompt, then cancelling the picker dialog.
 */
package com.melnerio.managers

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.melnerio.R

class NumberListItemClickListener(val manager: ManageOfflineCalls, val activity: Activity, val dialog: Dialog) : AdapterView.OnItemClickListener {
   override fun onItemClick(
      parent: AdapterView<*>?,
      view: View?,
      position: Int,
      id: Long
   ) {
      // The number comes from the text the adapter put in the row, not from position; a null row
      // view throws here.
      val selectedNumber = view!!.findViewById<View>(R.id.phone_number_text) as TextView
      manager.promptOfflineCalling(activity, selectedNumber.text.toString())
      dialog.cancel()
   }

}
