/*
 * Opens the SMS screen that matches what is typed in the dial pad, then closes the dialer and
 * clears the field. An empty normalized number opens the message list. A number with an existing
 * thread opens that conversation with the normalized number, and any other number opens a new
 * message carrying the raw number.
 */
package app.ui.callbacks

import android.content.Intent
import com.melnerio.ui.CustomSmsList
import com.melnerio.ui.MainSmsList
import com.melnerio.ui.NewSms
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

suspend fun CoroutineScope.sendSms(fragment: DialPadFragment) {
    val number = fragment.numberField().getText().toString()

    var sendSMSIntent = Intent(fragment.context, NewSms::class.java)
    sendSMSIntent.putExtra("number", number)
    val normalizedNumber = fragment.numbersManager.normalizeNumber(number)

    if (normalizedNumber == "") {
        sendSMSIntent = Intent(fragment.context, MainSmsList::class.java)
    } else {
        // The thread lookup runs on an IO thread, and execution resumes in the caller's context
        // before the activity is started.
        val thread = withContext(Dispatchers.IO) {
            fragment.dialPadViewModel().repo.getSmsThread(normalizedNumber)
        }

        if (thread != null && thread.id != null) {
            sendSMSIntent = Intent(fragment.context, CustomSmsList::class.java)
            sendSMSIntent.putExtra("number", normalizedNumber)
        }
    }
    sendSMSIntent.putExtra("content_sms", "")
    fragment.startActivity(sendSMSIntent)
    fragment.closeDialer()
    AppLogger.logDebug(fragment.requireAppContext(), javaClass, "sms button pressed, number is $number")
    fragment.numberField().setText("")
}
