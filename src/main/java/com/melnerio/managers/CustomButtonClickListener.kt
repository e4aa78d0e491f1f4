/*
 * Passes the clicked CustomButton to a callback, then dismisses the AlertDialog that shows it.
 */
package com.melnerio.managers

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnerio.model.CustomButton

class CustomButtonClickListener(
   val onClick: (CustomButton) -> Unit, val button: CustomButton,
   val alertDialog: AlertDialog, val action : Int) :
   View.OnClickListener {

   override fun onClick(v: View?) {
      // All three branches run the same steps, so the action value does not change the outcome;
      // the callback always runs before the dialog is dismissed.
      when (action) {
         0 -> {
            onClick(button)
            alertDialog.dismiss()
         }

         1 -> {
            onClick(button)
            alertDialog.dismiss()
         }

         else -> {
            onClick(button)
            alertDialog.dismiss()
         }
      }


   }
}
