/*
 * Reacts to the buttons of offline-calling dialogs. For the enable question and the suggestion it
 * logs an analytics event and closes the dialog, and when the host is the SuggestOfflineCalling
 * screen it finishes that screen. The remaining action clears all stored SMS history on a
 * background coroutine and empties the adapter's list at once.
 */
package com.melnerio.managers

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import ui.adapters.SmsAdapter
import analytics.GtmUtils
import com.melnerio.ui.OfflineCalling
import com.melnerio.ui.SuggestOfflineCalling
import com.melnerio.ui.viewmodels.SmsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Action 0 or 1 answers the enable-offline-calling question, 2 declines a suggestion, and any
 * other value clears SMS history and requires target to be an SmsAdapter.
 */
class OfflineCallsDialogClickListener(
   val action : Int, val context: Context, val target : Any) : DialogInterface.OnClickListener {

   override fun onClick(dialog: DialogInterface?, which: Int) {

      when (action) {

         0 -> {
            GtmUtils.logEvent(context,
               "oc_ask_enable_choose_yes"
            )
            dialog!!.cancel()
            // The suggestion screen is finished so it does not stay behind OfflineCalling; context
            // is still used to start the new activity after finish is called.
            if (context is SuggestOfflineCalling) {
               context.finish()
            }
            context.startActivity(
               Intent(context, OfflineCalling::class.java)
            )
         }

         1 -> {
            GtmUtils.logEvent(context,
               "oc_ask_enable_choose_no"
            )
            dialog!!.cancel()
            if (context is SuggestOfflineCalling) {
               context.finish()
            }
         }

         2 -> {
            dialog!!.cancel()
            GtmUtils.logEvent(context,
               "oc_nc_suggest_click_no"
            )
         }

         else -> {
            val viewModel = (target as SmsAdapter).viewModel as SmsViewModel
            // The delete runs on an IO coroutine that is not tied to any lifecycle, so it may
            // still be running after the list is cleared and the dialog is closed.
            CoroutineScope(Dispatchers.IO).launch {
               viewModel.clearSmsHistoryTask()
            }

            // The in-memory list is emptied right away so the UI updates without waiting for the
            // background task; smsThreads must be non-null or the assertion throws.
            target.smsThreads!!.clear()
            target.notifyDataSetChanged()

            dialog!!.cancel()
         }
      }

   }

}
