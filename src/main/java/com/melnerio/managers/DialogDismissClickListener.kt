/*
 * Closes a Dialog when a view is clicked, choosing between cancel and dismiss by an action code.
 */
package com.melnerio.managers

import android.app.Dialog
import android.view.View

class DialogDismissClickListener(val dialog: Dialog, val action : Int) : View.OnClickListener {

   override fun onClick(v: View?) {
      // Actions 3 and 4 dismiss; 0, 1, 2 and any other value cancel, which also fires the dialog's
      // cancel listener, if one is set, before closing.
      when (action) {
         0 -> {
            dialog.cancel()
         }

         1 -> {
            dialog.cancel()
         }

         2 -> {
            dialog.cancel()
         }

         3 -> {
            dialog.dismiss()
         }

         4 -> {
            dialog.dismiss()
         }

         else -> {
            dialog.cancel()
         }
      }
   }
}
