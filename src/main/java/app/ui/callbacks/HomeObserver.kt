/*
 * Applies dial-pad updates to a DialPadFragment's views, with one kind of update per branch. A
 * picked recent call fills the number field, and a registration status string sets the status text
 * and its colour. A country sets the name and the flag, and any other branch reformats a typed
 * number. The instance keeps no state beyond the fragment and the branch, so each call acts only
 * on the value passed in.
 */
package app.ui.callbacks

import android.util.Log
import androidx.core.content.ContextCompat
import com.melnerio.R
import com.melnerio.model.CountryCodeClass
import com.melnerio.model.RecentCall

/**
 * Observer callback for the dial pad. The branch fixes the type `value` must have, and a mismatch
 * throws ClassCastException.
 */
class HomeObserver(
    private val fragment: DialPadFragment,
    private val branch: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (branch) {
            0 -> {
                val item = value as RecentCall?
                if (item != null) {
                    fragment.numberField().setText(item.number)
                }
            }
            1 -> {
                val status = value as String?
                Log.d("debug_d", "observe registerStateTextValue " + status)
                (fragment.regStatusTV).setText(status)

                // Only an exact match with the unregistered string turns the text red. Any other
                // status, including null, gets the normal contact text colour.
                if (status == fragment.getString(R.string.Settings_registration_status_unregistered)) {
                    (fragment.regStatusTV).setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            android.R.color.holo_red_dark
                        )
                    )
                } else {
                    (fragment.regStatusTV).setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.contact_text
                        )
                    )
                }
            }
            2 -> {
                val country = value as CountryCodeClass?
                if (country != null) {
                    fragment.countryNameTV.setText(country.name)
                    // The flag is looked up by drawable name at runtime, and getIdentifier returns
                    // 0 when no drawable has that name.
                    fragment.flagImg.setImageResource(fragment.requireAppContext().resources.getIdentifier(
                        country.flag, "drawable",
                        fragment.requireAppContext().packageName
                    ))
                }
            }
            else -> {
                val newNumber = value as String
                // Numbers of three characters or fewer are left exactly as typed.
                if (newNumber.length > 3) {
                    // number format
                    val formattedNumber: String? = fragment.numbersManager.formatForDialing(newNumber)
                    // Comparing first means the field and the cursor are touched only when
                    // formatting changes the text, so a number that is already formatted is left
                    // alone.
                    if (formattedNumber != newNumber) {
                        fragment.numberField().setText(formattedNumber)
                        // Set position at the end of the number
                        fragment.numberField().setSelection(fragment.numberField().getText().length)
                    }
                }
            }
        }
    }
}
