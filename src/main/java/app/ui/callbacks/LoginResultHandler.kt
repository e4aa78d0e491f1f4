/*
 * Reacts to login results in two modes. Mode 0 takes a numeric status and, only for 2, shows a
 * cancellation message and sets AppState.appleLoginCanceled. Any other mode hides the spinner
 * whenever a non-null result arrives.
 */
package app.ui.callbacks

import android.view.View
import app.handlers.AppState
import com.melnerio.R
import com.melnerio.ui.Login
import kotlin.jvm.internal.Lambda

class LoginResultHandler(val login: Login, val mode: Int) : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(param: Any?): Any {
        if (mode == 0) {
            if ((param as Number).toInt() == 2) {
                val ui = login.uiManager
                val string = login.getString(R.string.apple_canceled)
                ui.showCustomMessages(string, "Apple login canceled", 1, login)
                AppState.appleLoginCanceled = true
                return Unit
            }
            return Unit
        }
        if (param != null) {
            login.spinner.visibility = View.GONE
        }
        return Unit
    }
}
