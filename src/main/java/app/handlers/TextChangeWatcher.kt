package app.handlers

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import app.ui.callbacks.DialPadFragment
import com.google.android.material.textfield.TextInputLayout
import com.melnerio.ui.Login
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Text watcher shared by several screens; [kind] selects the screen held in [target].
 */
class TextChangeWatcher(
    val kind: Int,
    val target: Any,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (kind) {
            // Kind 3 clears the error only after more than 2 characters. Shorter input leaves any
            // error in place.
            3 -> {
                val s2 = s.toString()
                if (s2.length > 2) {
                    (target as TextInputLayout).error = null
                }
            }
            4 -> {
                // Picks the number text size from the text length
                val fragment = target as DialPadFragment
                val length: Int = fragment.displayView().text.length
                // 18 or 19 chars use one size, 20 or more another, and 17 or fewer the default.
                // getDimension returns pixels, hence COMPLEX_UNIT_PX.
                val size = when {
                    length in 18..19 -> fragment.resources.getDimension(2131099860)
                    length > 19 -> fragment.resources.getDimension(2131099862)
                    else -> fragment.resources.getDimension(2131099861)
                }
                fragment.displayView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
        when (kind) {
            // Kinds 1 and 3 do their work in onTextChanged.
            1 -> { }
            3 -> { }
            4 -> {
                val query = s.toString()
                val fragment = target as DialPadFragment
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.getContacts(query)
                }
            }
            6 -> {
                val fragment = target as Login
                // When the resource flag is set, an invalid email disables login. Otherwise only a
                // password of at least 6 chars is needed.
                val email = if (!fragment.useful.isValid(fragment.emailField.text) &&
                    fragment.getResources().getBoolean(2130968593)
                ) {
                    false
                } else {
                    // Throws if passwordET holds null text.
                    fragment.passwordField.text!!.length > 5
                }
                fragment.loginButton.alpha = if (email) 1f else 0.5f
            }
        }
    }
}
