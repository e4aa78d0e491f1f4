/*
 * Handles a tap in the speed-dial number picker by opening speed-dial setup for the tapped number
 * and the contact name, then cancelling the picker.
 */
package com.melnerio.managers

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.melnerio.R

class SpeedDialItemClickListener(
   val manager: ManageSpeedDials, val name: String, val activity: Activity, val dialog: Dialog
) : AdapterView.OnItemClickListener {

   override fun onItemClick(
      parent: AdapterView<*>?,
      view: View?,
      position: Int,
      id: Long
   ) {
      // The number is read from the text the adapter showed in the row, not from position; a null
      // row view throws.
      val selectedNumber = view!!.findViewById<View>(R.id.phone_number_text) as TextView

      ManageSpeedDials.openSetSpeedDial("",  name, selectedNumber.text.toString(), activity)

      dialog.cancel()
   }

}
