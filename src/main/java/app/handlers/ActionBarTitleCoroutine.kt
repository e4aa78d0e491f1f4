package app.handlers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun actionBarTitleCoroutine(v: BaseSmsActivity): Any? {
    if (v.supportActionBar == null) {
        // With no action bar, it logs the exception and sets no title.
        FirebaseCrashlytics.getInstance().recordException(Exception("Can't get supportActionBar in customSmsScreen"))
        return Unit
    }

    // Default title
    var title: String? = v.getString(2131820980)
    if (v.savedPhone != null) {
        // Loads on IO. A null title falls back to phoneNumber, otherwise phoneNumber goes to M.
        title = withContext(Dispatchers.IO) { smsViewModelCoroutine(v) } as String?
        val phoneNumber = v.savedPhone
        if (title == null && phoneNumber != null) {
            title = phoneNumber
        } else {
            v.supportActionBar!!.subtitle = v.savedPhone
        }
    }

    v.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    v.supportActionBar!!.title = title

    return Unit
}
