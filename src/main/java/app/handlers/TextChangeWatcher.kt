package app.handlers

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import androidx.lifecycle.viewModelScope
import com.melnerio.ui.AddNewPinless
import com.melnerio.ui.Login
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel
import com.melnerio.ui.SetSpeedDial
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
        }
    }

    override fun afterTextChanged(s: Editable) {
        when (kind) {
            // Kinds 1 and 3 do their work in onTextChanged.
            1 -> { }
            2 -> {
                val addNewPinless = target as AddNewPinless
                val viewModel: AddNewPinlessViewModel = addNewPinless.addNewPinlessViewModel
                val phone = s.toString()
                // The formatted number is written back only when it differs from the typed text.
                // The result and list updates below still use the raw text.
                val correctNumber = viewModel.manageNumbers.formatForDialing(phone)
                if (correctNumber != phone) {
                    // The three launches are separate coroutines, so this code fixes no order
                    // between them.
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
            7 -> {
                val query = s.toString()
                val dial = target as SetSpeedDial
                CoroutineScope(Dispatchers.Main).launch {
                    dial.getContacts(query)
                }
            }
        }
    }
}
