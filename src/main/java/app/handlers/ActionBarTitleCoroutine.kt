/*
 * Sets the SMS screen's action bar title. With no saved phone it shows the new-message string.
 * Otherwise it loads a title on the IO dispatcher through smsViewModelCoroutine. It then shows the
 * phone number as the title when nothing loaded, or as the subtitle.
 */
package app.handlers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melnerio.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun actionBarTitleCoroutine(activity: BaseSmsActivity): Any? {
    // Without an action bar the failure is recorded, and the function returns before any title is
    // set.
    if (activity.supportActionBar == null) {
        FirebaseCrashlytics.getInstance().recordException(Exception("Can't get supportActionBar in customSmsScreen"))
        return Unit
    }

    // Default title
    var title: String? = activity.getString(R.string.sms_new_message)
    if (activity.savedPhone != null) {
        // Loads on IO. A null title falls back to phoneNumber, otherwise it is the subtitle.
        title = withContext(Dispatchers.IO) { smsViewModelCoroutine(activity) } as String?
        val phoneNumber = activity.savedPhone
        if (title == null && phoneNumber != null) {
            title = phoneNumber
        } else {
            activity.supportActionBar!!.subtitle = activity.savedPhone
        }
    }

    activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    activity.supportActionBar!!.title = title

    return Unit
}
