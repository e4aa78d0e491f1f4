/*
 * Watches the billing form's text fields for BillingInfoActivity, with kind 0 for the phone field
 * and any other kind for the country field. Every phone edit is copied into the view model's
 * phoneNumber. Country edits clear the country error as soon as any text is present, and after
 * each edit the view model's country is set only when the text matches a name in
 * activity.countryList.
 */
package app.ui.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import com.melnerio.ui.BillingInfoActivity

class BillingTextWatcher(
    val activity: BillingInfoActivity,
    val kind: Int
) : TextWatcher {
    private fun handleChange(start: Int, before: Int, count: Int, sequence: CharSequence) {

    }

    private fun handleBeforeChange(start: Int, count: Int, after: Int, s: CharSequence) {

    }

    private fun handleEditable(editable: Editable) {

    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

        when (kind) {
            0 -> {
                val updatedNumber = sequence.toString()
                activity.run {
                    viewModel().phoneNumber.value = updatedNumber
                }


            }
            else -> {
                if (sequence.toString().isNotEmpty()) {
                    activity.binding!!.countryLayout!!.error = null
                }
            }
        }

    }

    override fun afterTextChanged(editable: Editable?) {
        when (kind) {
            0 -> {
            }
            else -> {
                // Only texts longer than three characters are compared, and the match is exact and
                // case-sensitive, so a partly typed name leaves the view model's country
                // unchanged.
                if (editable != null && editable.isNotEmpty() && editable.length > 3) {
                    activity.run {
                        val setCountry = countryList.firstOrNull { it?.countryName == editable.toString() }
                        setCountry?.let {
                            val model = viewModel()
                            val country = editable.toString()
                            Log.d("BillingInfoViewModel", "setCountryFromEdit: Countryset is $country")
                            model.country.value = country
                        }
                    }
                }
            }
        }
    }

}
