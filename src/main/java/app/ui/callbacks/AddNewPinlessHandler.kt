/*
 * Routes observed results from the add-number screen to its views. The branch number fixed at
 * construction picks the kind of value that one instance handles. Each branch casts the value to
 * the type it expects and returns Unit.
 */
package app.ui.callbacks

import android.util.Log
import android.view.View
import com.melnerio.R
import com.melnerio.model.CountryCodeClass
import com.melnerio.ui.AddNewPinless

class AddNewPinlessHandler(private val pinlessScreen: AddNewPinless, private val branch: Int) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (branch) {
            0 -> {
                val country = value as CountryCodeClass?
                country?.let {
                    // The flag name is looked up at run time as a drawable in the app's own
                    // package, and getIdentifier returns 0 when no drawable has that name.
                    val resId = pinlessScreen.resources.getIdentifier(country.flag, "drawable",pinlessScreen.packageName)
                    pinlessScreen.logoImage!!.setImageResource(resId)

                }
                return Unit
            }
            1 -> {
                val number = value as String?
                number?.let {
                    pinlessScreen.numberET.setText(number)
                    // Moves the caret to the end of the text just set, so a 10-digit number leaves
                    // it at position 10.
                    pinlessScreen.numberET.setSelection(pinlessScreen.numberET.text!!.length)

                }
                return Unit
            }
            2 -> {
                val areUnlimited = value as Boolean
                // Full opacity when true and half when false. Only the look changes; whether the
                // button is enabled is not touched here.
                pinlessScreen.saveBtn.alpha = if(areUnlimited) 1F else 0.5F
                return Unit
            }
            3 -> {
                val numberValidation = value as Boolean?
                Log.d("DEBUG_LOG", "numberValidation: ${numberValidation}")

                if (numberValidation!!){
                    pinlessScreen.spinnerPB.visibility = View.VISIBLE
                    pinlessScreen.numberTIL.isErrorEnabled = false
                } else {
                    // The no-connection dialog appears only when validation failed and the device
                    // is offline, while the field error below is set in both cases.
                    if (!pinlessScreen.addNewPinlessViewModel.connectivityChecker.isConnected(pinlessScreen)) {
                        pinlessScreen.manageUI.showDialog(pinlessScreen, pinlessScreen.getString(R.string.error_title), pinlessScreen.getString(R.string.no_connection_error), null, false, false, null, true, null)
                    }
                    pinlessScreen.numberTIL.isErrorEnabled = true
                    pinlessScreen.numberTIL.error = pinlessScreen.getString(R.string.shortcut_error)
                    pinlessScreen.numberET.requestFocus()
                }
                return Unit
            }
            else -> {
                val result = value as Pair<Boolean,String>?
                result?.let {
                    val success = result.first
                    val error = result.second
                    // Hides the spinner that a passing validation started, whether or not the save
                    // succeeded.
                    pinlessScreen.spinnerPB.visibility = View.GONE
                    if (success){
                        pinlessScreen.finish()
                    }
                    else{
                        pinlessScreen.numberTIL.isErrorEnabled = true
                        pinlessScreen.numberTIL.error = error
                    }
                }
                return Unit
            }
        }
    }
}
