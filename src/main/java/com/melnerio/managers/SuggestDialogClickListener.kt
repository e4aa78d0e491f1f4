/*
 * Handles a dialog click that either starts the offline-calling prompt for one number or deletes
 * that number's SMS history and closes the current screen. The branch is fixed when the listener
 * is built and depends only on which constructor was called.
 */
package com.melnerio.managers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import ui.adapters.SmsAdapter
import analytics.GtmUtils
import com.melnerio.ui.viewmodels.SmsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Action 0 always pairs with a ManageOfflineCalls and action 1 with an SmsAdapter; the public
 * constructors are the only way to set them, which keeps the casts below valid.
 */
class SuggestDialogClickListener private constructor(val action : Int,
   val target: Any, val context: Context, val number : String) : DialogInterface.OnClickListener  {

   constructor(manager: ManageOfflineCalls, context: Context, number: String) : this(
      0, manager, context, number)

   /**
    * The parameter order differs from the ManageOfflineCalls constructor (number comes before
    * context), so callers must follow each signature as written.
    */
   constructor(fragment: SmsAdapter, number: String, context: Context) : this(
      1, fragment, context, number)

   override fun onClick(dialog: DialogInterface?, which: Int) {
      when (action) {

         0 -> {
            val manager = target as ManageOfflineCalls

            dialog!!.cancel()
            GtmUtils.logEvent(context,
               "oc_nc_suggest_click_yes"
            )
            manager.promptOfflineCalling(context, number)
         }

         else -> {
            val viewModel = (target as SmsAdapter).viewModel as SmsViewModel
            // The delete runs on an unscoped IO coroutine, so it may still be running after the
            // activity finishes below.
            CoroutineScope(Dispatchers.IO).launch {
               viewModel.deleteSmsHistoryTask(number)
            }
            // context must be an Activity; otherwise the cast throws after the dialog has already
            // been cancelled and the delete has started.
            dialog!!.cancel()
            (context as Activity).finish()
         }
      }
   }

}
