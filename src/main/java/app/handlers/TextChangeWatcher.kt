/*
 * Each kind selects a screen, and target is cast to match it. onTextChanged counts SMS characters
 * and parts (1), clears a TextInputLayout error (3) and sizes the dial pad digits (4).
 * afterTextChanged runs search queries and icon swaps (0 and the default branch), pinless number
 * formatting (2) and contact lookups (4, 7). It also sets button opacity on the forgot-password
 * and login screens (5, 6).
 */
package app.handlers

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import com.melnerio.R
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.callbacks.DialPadFragment
import com.google.android.material.textfield.TextInputLayout
import com.melnerio.ui.ForgotPassword
import com.melnerio.ui.Login
import androidx.lifecycle.viewModelScope
import com.melnerio.ui.AddNewPinless
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel
import com.melnerio.ui.SetSpeedDial
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
            1 -> {
                // SMS length counter
                val count = s.length
                val activity = target as BaseSmsActivity
                val maxCount: Int
                val smsLimit: Int
                // Text that the encoder accepts uses the limits 160, 306 and 459. Past 459,
                // maxCount stays put while smsLimit keeps growing. Example: 500 characters give
                // maxCount 459 and smsLimit ((500-460)/153+1)+3 = 4, shown as "500/459 (4)".
                if (activity.useful.charsetEncoder.canEncode(s.toString())) {
                    maxCount = if (count > 160 && count <= 306) 306
                    else if (count > 306 && count <= 459) 459
                    else if (count > 459) 459
                    else 160
                    smsLimit = if (count > 160 && count <= 306) 2
                    else if (count > 306 && count <= 459) 3
                    else if (count > 459) (((count - 460) / 153) + 1) + 3
                    else 1
                } else {
                    // Other text uses the limits 70, 134 and 201. Example: 150 characters fall in
                    // 135..201, giving "150/201 (3)".
                    maxCount = if (count > 70 && count <= 134) 134
                    else if (count > 134 && count <= 201) 201
                    else if (count > 201) 201
                    else 70
                    smsLimit = if (count > 70 && count <= 134) 2
                    else if (count > 134 && count <= 201) 3
                    else if (count > 201) (((count - 202) / 67) + 1) + 3
                    else 1
                }
                val textInfo = if (smsLimit > 1) "$count/$maxCount ($smsLimit)" else "$count/$maxCount"
                activity.infoTextView.text = textInfo
                // isReady turns true from the fourth part onward, and that also colours the
                // counter red.
                activity.isReady = smsLimit > 3
                activity.infoTextView.setTextColor(
                    if (activity.isReady) ContextCompat.getColor(activity.activity!!, R.color.colorErrorRed)
                    else ContextCompat.getColor(activity.activity!!, R.color.contact_text)
                )
                activity.sendSmsTextView.setBackgroundResource(
                    if (count > 0) R.drawable.sms_send_active else R.drawable.sms_send_inactive
                )
                val lineCount = activity.bodyEditText.lineCount
                // The counter is visible only while the body spans more than one line.
                activity.infoTextView.visibility = if (lineCount > 1) View.VISIBLE else View.GONE
            }
            3 -> {
                val text = s.toString()
                // Here target is the TextInputLayout itself, and its error clears once the text is
                // longer than two characters.
                if (text.length > 2) {
                    (target as TextInputLayout).error = null
                }
            }
            4 -> {
                // Picks the number text size from the text length
                val fragment = target as DialPadFragment
                val length: Int = fragment.displayView().text.length
                // The length comes from the display view, not from s. Example: 18 or 19 characters
                // use the medium size, 20 or more the small size, and 17 or fewer the large size.
                val size = when {
                    length in 18..19 -> fragment.resources.getDimension(R.dimen.dial_number_medium)
                    length > 19 -> fragment.resources.getDimension(R.dimen.dial_number_small)
                    else -> fragment.resources.getDimension(R.dimen.dial_number_large)
                }
                // getDimension returns pixels, which is why the unit is COMPLEX_UNIT_PX.
                fragment.displayView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
        when (kind) {
            0 -> {
                val fragment = target as BaseSearchFragment
                // The query is passed on first. Non-empty text shows the clear icon, and empty
                // text shows the search icon.
                fragment.onSearchQueryChanged(s.toString())
                if (s.isNotEmpty()) {
                    fragment.closeIconImg.visibility = View.VISIBLE
                    fragment.searchIconImg.visibility = View.GONE
                } else {
                    fragment.searchIconImg.visibility = View.VISIBLE
                    fragment.closeIconImg.visibility = View.GONE
                }
            }
            1 -> { }
            2 -> {
                val addNewPinless = target as AddNewPinless
                val viewModel: AddNewPinlessViewModel = addNewPinless.addNewPinlessViewModel
                val phone = s.toString()
                val correctNumber = viewModel.manageNumbers.formatForDialing(phone)
                // The formatted number is written back only when formatting changed it. The result
                // post and the list update both use the raw text, each in its own coroutine.
                if (correctNumber != phone) {
                    viewModel.viewModelScope.launch {
                        viewModel.addPinlessNumberValue(correctNumber)
                    }
                }
                viewModel.viewModelScope.launch {
                    viewModel.postPinlessResult(phone)
                }
                viewModel.viewModelScope.launch {
                    viewModel.addNumberToPinlessList(phone)
                }
            }
            3 -> { }
            4 -> {
                val query = s.toString()
                val fragment = target as DialPadFragment
                // Each change starts a coroutine in a new Main-dispatcher scope, so every lookup
                // runs apart from the fragment's lifecycle and from the other lookups.
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.getContacts(query)
                }
            }
            5 -> {
                val fragment = target as ForgotPassword
                val email = fragment.useful.isValid(fragment.emailET.text)
                // The reset holder is fully opaque only for a valid email, and half transparent
                // otherwise.
                fragment.forgetPassHolder.alpha = if (email) 1f else 0.5f
            }
            6 -> {
                val fragment = target as Login
                // Despite its name, email holds overall form validity. The email is checked only
                // when check_regex is true, and the password needs six or more characters.
                // Example: with check_regex false, an invalid email and a 6-character password
                // still give alpha 1.
                val email = if (!fragment.useful.isValid(fragment.emailField.text) &&
                    fragment.getResources().getBoolean(R.bool.check_regex)
                ) {
                    false
                } else {
                    fragment.passwordField.text!!.length > 5
                }
                fragment.loginButton.alpha = if (email) 1f else 0.5f
            }
            7 -> {
                val query = s.toString()
                val dial = target as SetSpeedDial
                CoroutineScope(Dispatchers.Main).launch {
                    dial.getContacts(query)
                }
            }
            else -> {
                val fragment = target as ContactsList
                val text = s.toString()
                // A new ListFilter over the contacts adapter is built for every change. The icon
                // swap then works as in kind 0.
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
