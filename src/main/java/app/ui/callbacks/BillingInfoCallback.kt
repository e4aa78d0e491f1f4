/*
 * Turns values pushed by the billing form's observers into view updates on BillingInfoActivity,
 * with kind picking the branch: 0 reformats a typed phone number, 1 swaps the phone field's flag
 * icon, 2 fills the country dropdown, and any other kind fills or hides the state dropdown. Each
 * branch casts the untyped value to the type it expects, so pairing a kind with the wrong value
 * throws ClassCastException. The country branch also stores the list on activity.countryList,
 * which BillingTextWatcher later searches when matching typed country names.
 */
package app.ui.callbacks

import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.content.res.AppCompatResources
import com.melnerio.R
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.CountriesAndStates
import com.melnerio.model.CountryCodeClass
import com.melnerio.model.CountryStates
import com.melnerio.ui.BillingInfoActivity

class BillingInfoCallback(
    val activity: BillingInfoActivity,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val number = value as String
                // Numbers of three characters or fewer are left as typed, so formatting starts
                // only from the fourth character.
                if (number.length > 3) {

                    // throws if numbersManager isn't initialized yet
                    activity.numbersManager
                    val formatted = ManageNumbers.formatForDialing(number)

                    // The field is rewritten only when formatting changed it, so an already
                    // formatted number does not cause another setText and another round of
                    // text-change events.
                    if (formatted != number) {

                        activity.binding!!.phoneEdit!!.setText(formatted)
                        val text = activity.binding!!.phoneEdit!!.text
                        // Places the cursor after the last character so typing continues at the
                        // end of the reformatted number.
                        val selectionEnd: Int? = text?.length
                        if (selectionEnd != null) {
                            activity.binding!!.phoneEdit!!.setSelection(selectionEnd)
                        }
                    }
                }
            }
            1 -> {
                val countryClass = value as CountryCodeClass?
                if (countryClass != null) {
                    // Looks the drawable up by the flag name held on the country; getIdentifier
                    // returns 0 when no drawable has that name.
                    val id: Int = activity.resources.getIdentifier(
                        countryClass.flag,
                        "drawable",
                        activity.packageName
                    )

                    activity.binding!!.phoneInputLayout!!.startIconDrawable =
                        AppCompatResources.getDrawable(activity, id)
                } else {
                    // With no country selected, the drawable named blank replaces the flag.
                    val id = activity.resources.getIdentifier("blank", "drawable", activity.packageName)
                    activity.binding!!.phoneInputLayout!!.startIconDrawable =
                        AppCompatResources.getDrawable(activity, id)
                }
            }
            2 -> {
                val countryAndStates = value as List<CountriesAndStates>
                // Entries without countryData are dropped before storing; names are filtered again
                // afterwards, so a country with a null name stays in countryList but is not
                // offered in the dropdown.
                val nullSafeCountryList = (countryAndStates.map { it.countryData }).filterNotNull()
                activity.countryList = nullSafeCountryList
                val nullSafeCountryNameList = (nullSafeCountryList.map { it?.countryName }).filterNotNull()
                val arrayAdapter =
                    ArrayAdapter(
                        activity,
                        R.layout.spinner_selected, nullSafeCountryNameList
                    )
                activity.binding!!.countryInput!!.setAdapter(arrayAdapter)
            }
            else -> {
                // A non-empty list shows the state field and stores its names on
                // activity.stateNames, an empty list hides the field, and a null list leaves both
                // visibility and adapter as they were.
                val countryStates = value as List<CountryStates>?
                if (countryStates.isNullOrEmpty().not()) {
                    activity.binding!!.stateLayout!!.visibility = View.VISIBLE
                    val nullSafeStateNameList = (countryStates!!.map { it.stateName }).filterNotNull()
                    activity.stateNames = nullSafeStateNameList

                    val arrayAdapter = ArrayAdapter(
                        activity,
                        R.layout.spinner_selected, nullSafeStateNameList
                    )
                    activity.binding!!.stateInput!!.setAdapter(arrayAdapter)
                } else if (countryStates != null && countryStates.isEmpty()) {
                    Log.d("BillingInfoActivity", "onCreate: state List is null or empty")
                    activity.binding!!.stateLayout!!.visibility = View.GONE
                }

            }
        }
    }

}
