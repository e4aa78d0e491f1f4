/*
 * Lets the user pick which of a contact's numbers becomes a speed dial. With one number it opens
 * the speed-dial setup straight away; otherwise it shows a dialog listing the numbers. Row taps go
 * to SpeedDialItemClickListener, which passes the contact name and the chosen number to the same
 * setup call and cancels the dialog. The cancel text closes the dialog through
 * DialogDismissClickListener with action 2, which cancels rather than dismisses.
 */
package com.melnerio.managers

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ListView
import android.widget.TextView
import ui.adapters.ContactPickerAdapter
import base.BaseActivity
import com.melnerio.R
import com.melnerio.model.ContactNumberClass

class SpeedDialClickListener(
   val numbers : ArrayList<ContactNumberClass>, val manager: ManageSpeedDials, val name : String,
   val footer : ViewGroup, val activity : BaseActivity) : View.OnClickListener{

   override fun onClick(v: View?) {

      // An empty list fails on numbers[0], and a single entry whose number is null fails on the !!
      // assertion.
      if (numbers.size > 1) {
         val dialog = Dialog(activity)

         val itemListener = SpeedDialItemClickListener(manager, name, activity, dialog)

         val message = activity.getString(R.string.choose_speed_dial_number)
         val layout: View = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_calling_contacts_list, footer, false)

         (layout.findViewById<View>(R.id.message) as TextView).text = message

         if (dialog.window != null)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
         // This must be called before setContentView; the transparent window background is set
         // just before it.
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
         dialog.setContentView(layout)
         dialog.setCancelable(true)
         dialog.show()

         val listView = layout.findViewById<View>(R.id.numberslist) as ListView
         val cancel = layout.findViewById<View>(R.id.cancel) as TextView
         // Lists longer than four rows get a fixed height of three quarters of the screen width,
         // using integer division: a width of 1080 px gives 540 + 270 = 810 px.
         if (numbers.size > 4) {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            val height = width / 2 + width / 4
            val listParams = listView.layoutParams
            listParams.height = height
            listView.layoutParams = listParams
         }

         listView.adapter = ContactPickerAdapter(
            activity,
            numbers
         )
         listView.onItemClickListener = itemListener
         cancel.setOnClickListener(DialogDismissClickListener(dialog, 2))

      } else {
         // This calls the ManageSpeedDials companion with the same argument shape that
         // SpeedDialItemClickListener uses, so both paths reach one setup routine.
         ManageSpeedDials.openSetSpeedDial("", name, numbers[0].number!!, activity)
      }
   }
}
