/*
 * Checks the input before sending. Recipients are checked first, so with neither recipients nor
 * text only the no-recipient message appears. A failed check shakes the body field and shows a
 * toast; otherwise the keyboard is hidden and the view model sends the text.
 */
package app.handlers

import android.view.View
import android.widget.Toast
import com.melnerio.R
import com.melnerio.managers.ManageUI

/** The send button of an SMS screen: sends the body to the screen's recipients. */
class SendSmsClickListener(private val activity: BaseSmsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val text = activity.bodyEditText.text.toString()
        val numbers = activity.recipients()
        val error = when {
            numbers.isEmpty() -> R.string.sms_no_recipient
            // Whitespace-only text counts as empty, but text that is not blank is sent untrimmed.
            text.isBlank() -> R.string.sms_empty_message
            else -> null
        }
        if (error != null) {
            ManageUI.shakeView(activity.bodyEditText)
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
            return
        }
        ManageUI.hideKeyboard(activity, activity.bodyEditText.windowToken)
        activity.smsViewModel.sendSms(activity, numbers, text)
    }
}
