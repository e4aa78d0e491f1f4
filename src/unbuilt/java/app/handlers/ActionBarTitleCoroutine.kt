package app.handlers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun actionBarTitleCoroutine(v: BaseSmsActivity): Any? {
    if (v.C() == null) {
        // With no action bar, it logs the exception and sets no title.
        Z4.c_2.a().c(Exception("Can't get supportActionBar in customSmsScreen"))
        return Unit
    }

    // Default title
    var title: String? = v.getString(2131820980)
    if (v.smsId != null) {
        // Loads on IO. A null title falls back to phoneNumber, otherwise phoneNumber goes to M.
        title = withContext(Dispatchers.IO) { smsViewModelCoroutine(v) } as String?
        val phoneNumber = v.phoneNumber
        if (title == null && phoneNumber != null) {
            title = phoneNumber
        } else {
            v.C()!!.M(v.phoneNumber)
        }
    }

    v.C()!!.K(true)
    v.C()!!.O(title)

    return Unit
}
