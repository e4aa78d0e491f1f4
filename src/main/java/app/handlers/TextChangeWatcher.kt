package app.handlers

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.melnerio.ui.Login
import com.melnerio.ui.contact.ContactsList
import ui.adapters.ListFilter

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
        }
    }

    override fun afterTextChanged(s: Editable) {
        when (kind) {
            0 -> {
                val fragment = target as BaseSearchFragment
                fragment.onSearchQueryChanged(s.toString())
                if (s.isNotEmpty()) {
                    fragment.closeIconImg.visibility = View.VISIBLE
                    fragment.searchIconImg.visibility = View.GONE
                } else {
                    fragment.searchIconImg.visibility = View.VISIBLE
                    fragment.closeIconImg.visibility = View.GONE
                }
            }
            // Kinds 1 and 3 do their work in onTextChanged.
            1 -> { }
            3 -> { }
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
            else -> {
                // Kind 8 and any unmatched kind are cast to ContactsList.
                val fragment = target as ContactsList
                val text = s.toString()
                // A new ListFilter over contactsAdapter is built on every change.
                val filter = ListFilter(fragment.contactsAdapter, 1)
                filter.filter(text)
                if (s.isNotEmpty()) {
                    fragment.closeIconImg.visibility = View.VISIBLE
                    fragment.searchIconImg.visibility = View.GONE
                } else {
                    fragment.searchIconImg.visibility = View.VISIBLE
                    fragment.closeIconImg.visibility = View.GONE
                }
            }
        }
    }
}
