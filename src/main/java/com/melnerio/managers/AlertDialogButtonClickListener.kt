/*
 * Dismisses an AlertDialog when a view is clicked and then reports the choice to a callback as a
 * numeric code.
 */
package com.melnerio.managers

import android.view.View
import androidx.appcompat.app.AlertDialog

class AlertDialogButtonClickListener(
   private val alertDialog: AlertDialog, private val onClick: (Int) -> Unit, val action : Int) : View.OnClickListener{

   override fun onClick(v: View?) {
      // Action 0 reports 1, and every other action value reports 2; the dialog is always dismissed
      // before the callback runs.
      when (action) {
         0 -> {
            alertDialog.dismiss()
            onClick(1)
         }

         else -> {
            alertDialog.dismiss()
            onClick(2)
         }
      }
   }

}
