/*
 * Looks up the billing form's views by id once from the given ConstraintLayout root. The fields
 * are nullable vars: a missing id leaves null, and callers may replace a reference later.
 */
package databinding

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputLayout
import com.melnerio.R

/**
 * Views of the billing_info layout, looked up once on the inflated root.
 */
class BillingInfoBinding(val root: ConstraintLayout) {
    /**
     * Initializers run in declaration order while the object is built, so root must already hold
     * the inflated layout.
     */
    var phoneEdit: EditText? = root.findViewById(R.id.billing_phone_edit)
    var phoneInputLayout: TextInputLayout? = root.findViewById(R.id.billing_phone_layout)
    var countryInput: AutoCompleteTextView? = root.findViewById(R.id.billing_country_input)
    var stateInput: AutoCompleteTextView? = root.findViewById(R.id.billing_state_input)
    var stateLayout: View? = root.findViewById(R.id.billing_state_layout)
    var countryLayout: TextInputLayout? = root.findViewById(R.id.billing_country_layout)
    var footerView: View? = root.findViewById(R.id.billing_footer)
}
