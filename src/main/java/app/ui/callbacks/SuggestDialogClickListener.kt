/*
 * Handles the three buttons of the offline-calling suggestion dialog, chosen by kind. A kind of 0
 * prompts offline calling for the dialog's number, 1 closes, and any other value turns suggestions
 * off and closes. Each press first pushes an analytics event and writes a log line.
 */
package app.ui.callbacks

import android.content.Context
import analytics.GtmUtils
import android.view.View
import com.melnerio.ui.SuggestOfflineCalling
import logging.AppLogger

class SuggestDialogClickListener(
    private val calling: SuggestOfflineCalling,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Reading the injected helpers fails fast if they were never injected
                calling.gtmUtils
                GtmUtils.pushEvent(calling, "oc_suggest_click_yes")
                calling.writeLog
                AppLogger.log(calling, SuggestOfflineCalling::class.java, "yesBtn button pressed")
                calling.offlineCallsManager.promptOfflineCalling(calling, calling.callNumber)
            }
            1 -> {
                calling.gtmUtils
                GtmUtils.pushEvent(calling, "oc_suggest_click_no")
                calling.writeLog
                AppLogger.log(calling, SuggestOfflineCalling::class.java, "noBtn button pressed")
                calling.finish()
            }
            else -> {
                calling.gtmUtils
                GtmUtils.pushEvent(calling, "oc_suggest_dont_ask")
                calling.writeLog
                AppLogger.log(calling, SuggestOfflineCalling::class.java, "doNotAskTV button pressed")

                // Stores suggest_offline as false in the offline_calling preferences; apply writes
                // in the background, so finish does not wait for the disk write.
                calling.getSharedPreferences("offline_calling", Context.MODE_PRIVATE).edit().putBoolean("suggest_offline", false).apply()
                calling.finish()
            }
        }
    }
}
