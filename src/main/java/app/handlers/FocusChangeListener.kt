/*
 * Reacts to focus changes on three screens, chosen by kind. Kinds 0 and 2 hide the keyboard when a
 * BaseSearchFragment or ContactsList search field gains focus. Kind 1 shows CreateAccount's
 * referral description only while the field is focused. Any other kind does nothing.
 */
package app.handlers

import android.view.View
import com.melnerio.ui.CreateAccount
import com.melnerio.ui.contact.ContactsList

class FocusChangeListener(
    val kind: Int,
    val target: Any,
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val fragment = target as BaseSearchFragment
                if (hasFocus) fragment.uiManage.hideKeyboard(fragment.context!!, fragment.searchInput.windowToken)
            }

            1 -> {
                val activity = target as CreateAccount
                if (hasFocus) {
                    activity.referralDescriptionTV.visibility = View.VISIBLE
                } else {
                    activity.referralDescriptionTV.visibility = View.GONE
                }
            }

            2 -> {
                val fragment = target as ContactsList
                if (hasFocus) fragment.uiManager.hideKeyboard(fragment.requireContext(), fragment.inputSearchET.windowToken)
            }
        }
    }
}
