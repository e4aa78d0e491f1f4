/*
 * Acts as a single callback for the CreateAccount screen, and the branch fixed at construction
 * decides what each call does. Branches 0 to 3 store typed text into the screen's fields, clear
 * the matching field error and, for the password, score it against four rules. Branch 4 draws the
 * strength label and bars for a score, branch 5 stores a picked currency, and any other branch
 * handles the sign-up result. All state lives on the passed screen, and every call returns Unit.
 */
package app.ui.callbacks

import android.content.Intent
import android.util.Log
import android.view.View
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.model.CurrencyClass
import com.melnerio.model.ResultCreateAccount
import com.melnerio.ui.CreateAccount
import com.melnerio.ui.OldWelcome
import com.melnerio.ui.Welcome
import app.di.Useful

/**
 * One instance serves one branch; the caller must pass a value of the type that branch casts to,
 * or the cast throws.
 */
class CreateAccountCallback(
    private val account: CreateAccount,
    private val branch: Int,
) : (Any?) -> Any {

    /**
     * Each branch casts value itself; for branches 0 to 3 a null or non-String value throws, while
     * branches 4, 5 and the default accept null.
     */
    override fun invoke(value: Any?): Any = when (branch) {
        0 -> {
            account.firstName = value as String
            // An error is only cleared here, never set, so emptying the field leaves the layout's
            // error state as it was.
            if (account.firstName.isNotEmpty()) {
                account.firstNameLayout.error = null
                account.firstNameLayout.isErrorEnabled = false
            }
            Unit
        }
        1 -> {
            account.lastName = value as String
            if (account.lastName.isNotEmpty()) {
                account.lastNameLayout.error = null
                account.lastNameLayout.isErrorEnabled = false
            }
            Unit
        }
        2 -> {
            account.email = value as String
            // The screen is refreshed before the email check, so it already sees the new address.
            account.refresh()
            // The email error is cleared only when Useful.isValid accepts the address; an invalid
            // address keeps any error already shown.
            if (Useful.isValid(account.email)) {
                account.emailLayout.error = null
                account.emailLayout.isErrorEnabled = false
            }
            Unit
        }
        3 -> {
            account.password = value as String
            if (account.password.isNotEmpty()) {
                account.passLayout.error = null
                account.passLayout.isErrorEnabled = false
            }

            // The password is read once into input so all four rule checks score the same text.
            val input = account.password
            account.refresh()
            var currentStrength = 0

            // The upper-case rule is only tested when a lower-case letter exists, so the second
            // condition needs both cases.
            var lowerCaseFound = false
            s@ for (i in 0 until input.length)
                if (Character.isLowerCase(input[i])) {
                    lowerCaseFound = true
                    break@s
                }
            if (lowerCaseFound) {
                // Each non-upper character paints the condition grey, and the first upper-case one
                // paints it green, adds a point and stops. The net colour is green exactly when
                // some upper-case letter exists; for "abC" it goes grey, grey, then green.
                u@ for (j in 0 until input.length)
                    if (Character.isUpperCase(input[j])) {
                        account.secondConditionTV.setTextColor(
                            account.resources.getColor(
                                R.color.colorGreen,
                                account.theme
                            )
                        )
                        account.secondConditionTV.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.tick_green,
                            0,
                            0,
                            0
                        )
                        currentStrength++
                        break@u
                    } else {
                        account.secondConditionTV.setTextColor(
                            account.resources.getColor(
                                R.color.colorLogin2,
                                account.theme
                            )
                        )
                        account.secondConditionTV.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_forward_arrow,
                            0,
                            0,
                            0
                        )
                    }
            } else {
                // Without any lower-case letter, including an empty password, the mixed-case
                // condition stays grey and adds nothing.
                account.secondConditionTV.setTextColor(
                    account.resources.getColor(
                        R.color.colorLogin2,
                        account.theme
                    )
                )
                account.secondConditionTV.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_forward_arrow,
                    0,
                    0,
                    0
                )
            }
            // Length counts from 8 characters up, so a 7-character password misses this point.
            if (input.length >= 8) {
                currentStrength++
                account.firstConditionTV.setTextColor(
                    account.resources.getColor(
                        R.color.colorGreen,
                        account.theme
                    )
                )
                account.firstConditionTV.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.tick_green,
                    0,
                    0,
                    0
                )
            } else {
                account.firstConditionTV.setTextColor(
                    account.resources.getColor(
                        R.color.colorLogin2,
                        account.theme
                    )
                )
                account.firstConditionTV.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_forward_arrow,
                    0,
                    0,
                    0
                )
            }

            account.refresh()
            // The flag records a digit match so the grey styling below runs only when the loop
            // found none.
            var digitFound = false
            z@ for (k in 0 until input.length) {
                if (Character.isDigit(input[k])) {
                    currentStrength++
                    account.thirdConditionTV.setTextColor(
                        account.resources.getColor(
                            R.color.colorGreen,
                            account.theme
                        )
                    )
                    account.thirdConditionTV.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.tick_green,
                        0,
                        0,
                        0
                    )
                    digitFound = true
                    break@z
                }
            }
            if (!digitFound) {
                account.thirdConditionTV.setTextColor(
                    account.resources.getColor(
                        R.color.colorLogin2,
                        account.theme
                    )
                )
                account.thirdConditionTV.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_forward_arrow,
                    0,
                    0,
                    0
                )
            }

            account.refresh()
            var specialCharFound = false
            n@ for (n in 0 until input.length) {
                // A point is added for the first character in this set; "\\" in the literal is an
                // escaped backslash, so a backslash also counts as special.
                if ("!@#\$%^&*()_+\\-=\\[\\]{};':\",./<>?|`~".contains(input[n])) {
                    currentStrength++
                    account.fourthConditionTV.setTextColor(
                        account.resources.getColor(
                            R.color.colorGreen,
                            account.theme
                        )
                    )
                    account.fourthConditionTV.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.tick_green,
                        0,
                        0,
                        0
                    )
                    specialCharFound = true
                    break@n
                }
            }
            if (!specialCharFound) {
                account.fourthConditionTV.setTextColor(
                    account.resources.getColor(
                        R.color.colorLogin2,
                        account.theme
                    )
                )
                account.fourthConditionTV.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_forward_arrow,
                    0,
                    0,
                    0
                )
            }
            // The score goes to the view model's state before validity is set. Validity needs
            // all four rules.
            account.viewModel().strengthState.value = currentStrength
            // For "Password1" the score is 3 (mixed case, length 9, a digit, no symbol), so
            // passwordValid stays false; only a score of 4 sets it true.
            account.passwordValid = currentStrength == 4
            Log.d("CreateAccount", "checkPassword: ValidPass- " + account.passwordValid)

            Unit
        }
        4 -> {
            // The score arrives as a nullable Int; null, 0 or anything above 4 falls to the else
            // branch.
            val strength = value as Int?
            when (strength) {
                // Scores 1 to 4 light that many bars, red for 1, orange for 2 and 3, green for all
                // four at 4, with the rest grey.
                1 -> {
                    account.passStrengthTV.text = account.getString(R.string.weak)
                    account.checkLineOne.setBackgroundColor(account.resources.getColor(android.R.color.holo_red_light, account.theme))
                    account.checkLineTwo.setBackgroundColor(account.resources.getColor(R.color.colorLineGrey, account.theme))
                    account.checkLineThree.setBackgroundColor(account.resources.getColor(R.color.colorLineGrey, account.theme))
                    account.checkLineFour.setBackgroundColor(account.resources.getColor(R.color.colorLineGrey, account.theme))
                }
                2 -> {
                    account.passStrengthTV.text = account.getString(R.string.fair)
                    account.checkLineOne.setBackgroundColor(account.resources.getColor(android.R.color.holo_orange_light, account.theme))
                    account.checkLineTwo.setBackgroundColor(account.resources.getColor(android.R.color.holo_orange_light, account.theme))
                    account.checkLineThree.setBackgroundColor(account.resources.getColor(R.color.colorLineGrey, account.theme))
                    account.checkLineFour.setBackgroundColor(account.resources.getColor(R.color.colorLineGrey, account.theme))
                }
                3 -> {
                    account.passStrengthTV.text = account.getString(R.string.good)
                    account.checkLineOne.setBackgroundColor(account.resources.getColor(android.R.color.holo_orange_light, account.theme))
                    account.checkLineTwo.setBackgroundColor(account.resources.getColor(android.R.color.holo_orange_light, account.theme))
                    account.checkLineThree.setBackgroundColor(account.resources.getColor(android.R.color.holo_orange_light, account.theme))
                    account.checkLineFour.setBackgroundColor(account.resources.getColor(R.color.colorLineGrey, account.theme))
                }
                4 -> {
                    account.passStrengthTV.text = account.getString(R.string.strong)
                    account.checkLineOne.setBackgroundColor(account.resources.getColor(android.R.color.holo_green_light, account.theme))
                    account.checkLineTwo.setBackgroundColor(account.resources.getColor(android.R.color.holo_green_light, account.theme))
                    account.checkLineThree.setBackgroundColor(account.resources.getColor(android.R.color.holo_green_light, account.theme))
                    account.checkLineFour.setBackgroundColor(account.resources.getColor(android.R.color.holo_green_light, account.theme))
                }
                else -> {
                    // The prompt text is set only for an empty password; otherwise the label keeps
                    // what it showed before, and only the first bar is greyed.
                    if (account.password.isEmpty()) {
                        account.passStrengthTV.text = account.getString(R.string.enter_password_int)
                    }
                    account.checkLineOne.setBackgroundColor(account.resources.getColor(R.color.colorLineGrey, account.theme))
                }
            }
            Unit
        }
        5 -> {
            (value as CurrencyClass?)?.let {
                account.selectedCurrency = it
                account.currencyTV.text = it.code
                account.currencyTV.error = null
            }
            Unit
        }
        else -> {
            (value as Pair<*, *>?)?.let { (success, result) ->
                success as Boolean
                // The pair must hold a Boolean first, or the cast throws; the result may be null.
                result as ResultCreateAccount?

                if (success) {
                    // The event is logged on every success, before the result is checked, so a
                    // success with a null result logs but does not navigate.
                    account.gtmUtils.logEvent(
                        account,
                        "AccountCreated"
                    )
                    if (result != null) {
                        // Only a nextScreen of exactly "welcome" goes to Welcome; any other value,
                        // including null, goes to OldWelcome with the entered email.
                        if (result.nextScreen != null && result.nextScreen == "welcome") {
                            val intent = Intent(account, Welcome::class.java)
                            account.startActivity(intent)
                            // The screen finishes after starting the next one, so it does not stay
                            // behind it.
                            account.finish()
                        } else {
                            val intent = Intent(account, OldWelcome::class.java)
                            intent.putExtra("email", account.email)
                            account.startActivity(intent)
                            account.finish()
                        }
                    }
                } else {
                    if (result != null) {
                        // Loading is cleared before the errors are passed on, on both failure
                        // paths.
                        account.isLoading = false

                        // A missing server message for a field becomes an empty string, so
                        // submitAccount always gets four non-null strings.
                        val firstNameError = result.firstName ?: ""
                        val lastNameError = result.lastName ?: ""
                        val emailError = result.login ?: ""
                        val passwordError = result.password ?: ""

                        account.submitAccount(
                            firstNameError,
                            lastNameError,
                            emailError,
                            passwordError
                        )
                    } else {
                        account.isLoading = false
                        // A failure with no result body shows a dialog built from the error title
                        // and the retrieve-from-server message, then resubmits with four empty
                        // errors.
                        ManageUI().showDialog(account, account.getString(R.string.error_title),
                            account.getString(R.string.err_retrievefromserver), null, false, true, null, true, null)
                        account.submitAccount("", "", "", "")
                    }
                    // The spinner is hidden after either failure path; the success path leaves it
                    // as is, since the screen navigates away only when a result is present.
                    account.spinner.visibility = View.GONE
                }
            }
            Unit
        }
    }
}
