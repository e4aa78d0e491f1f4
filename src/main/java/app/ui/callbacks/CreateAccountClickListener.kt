/*
 * Handles clicks on the account creation screen, with kind choosing the job: 0 opens the currency
 * picker, and any other value validates the form and may create the account. Validation reads the
 * fields and flags held by the CreateAccount screen, collects a message per field plus one overall
 * error flag, and reports the errors together through showErrors rather than stopping at the
 * first. Only after that, and only while the screen is not already processing, does it check
 * connectivity and call createAccount, so the order is validate, report, then submit.
 */
package app.ui.callbacks

import android.content.Intent
import android.util.Log
import android.view.View

import logging.AppLogger
import app.di.ConnectivityChecker
import app.di.Useful

import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.ui.CreateAccount
import com.melnerio.ui.CurrenciesList

class CreateAccountClickListener (private val account: CreateAccount, private val kind: Int) : View.OnClickListener {
    override fun onClick(view : View) {
        when (kind) {
            0 -> {
                // The current selection goes along under the "currency" extra, and the picker's
                // answer comes back through the screen's mResultLauncher rather than to this
                // listener.
                val currencyIntent = Intent(account, CurrenciesList::class.java)
                currencyIntent.putExtra("currency",account.selectedCurrency)
                account.mResultLauncher.launch(currencyIntent)
            }
            else -> {
                // Each check below sets isForbiddenError and its own message but never returns
                // early, so a form with an empty first name and a badly formed email gets both
                // messages in one showErrors call.
                var isForbiddenError = false
                var firstNameError = ""
                var lastNameError = ""
                var emailError = ""
                var passwordError = ""

                // Get the First Name
                if (account.firstName.isNullOrEmpty()) {
                    Log.d("CreateAccount", "checkFields: First name error")
                    firstNameError = account.getString(R.string.First_name_text_error)
                    isForbiddenError = true
                }

                // Get the Last Name
                if (account.lastName.isNullOrEmpty()) {
                    Log.d("CreateAccount", "checkFields: Last name error")
                    lastNameError = account.getString(R.string.Last_name_text_error)
                    isForbiddenError = true
                }

                // Get the Email
                if (account.email.isNullOrEmpty()) {
                    // When passwordOptional is true a different empty-email message is chosen.
                    emailError = account.getString(if (account.passwordOptional) R.string.KC_email_text_error else R.string.email_text_error)
                    isForbiddenError = true
                } else {
                    account.getUtils()
                    if (!Useful.isValid(account.email)) {
                        Log.d("CreateAccount", "checkFields: Email error")
                        emailError = account.getString(R.string.email_structure_incorrect)
                        isForbiddenError = true
                    }
                }

                // Get the Password
                if (account.password.isNullOrEmpty() && !account.passwordOptional) {
                    Log.d("CreateAccount", "checkFields: Pass error 1")
                    passwordError = account.getString(R.string.password_text_error)
                    isForbiddenError = true
                } else if (account.password!!.length > 0) {
                    // Validate password
                   if (!account.passwordValid&&!(account.passwordOptional)) {
                       Log.d("CreateAccount", "checkFields: Pass error 2")
                       account.passStrengthTV.text =
                            account.getString(R.string.password_text_error_2)
                       isForbiddenError = true
                   }
                }

                // Get the Currency
                if (account.selectedCurrency == null
                ) {
                    Log.d("CreateAccount", "checkFields: currency error")
                    // Currency and privacy errors are shown on their own views, not passed to
                    // showErrors.
                    account.currencyTV.error = account.getString(R.string.currency_no_selected)
                    isForbiddenError = true
                }

                // Validate if Privacy policy check box is checked
                    if (!account.privacyCB.isChecked) {
                        isForbiddenError = true
                        Log.d("CreateAccount", "checkFields: Privacy Checkbox not checked!")

                        // Shake checkbox
                        ManageUI.shakeView(account.privacyCB)
                    }
                // The newsletter choice is copied whether or not validation failed.
                account.newsletterChecked = account.newsletterCB.isChecked

                if (isForbiddenError) {
                    account.showErrors(firstNameError,  lastNameError, emailError, passwordError
                    )
                }

                if (!account.isProcessing) {
                    if (!ConnectivityChecker.isConnected(account)) {
                        ManageUI().showDialog(account, account.getString(R.string.error_title),
                            account.getString(R.string.network_not_connected), null, false, true, null, true, null)
                        // After the offline dialog, showErrors is called again with four empty
                        // strings, so those are the last messages it receives on this path.
                        account.showErrors("",  "", "",  ""
                        )
                    } else {
                        ManageUI.hideKeyboard(account, account.createAccountBtn.windowToken)
                        // With an optional password only the collected errors block creation;
                        // otherwise passwordValid must also be true.
                        if (account.passwordOptional) {
                            if (!isForbiddenError) account.createAccount()
                        } else if (!isForbiddenError && account.passwordValid) {
                            account.createAccount()
                        } else Log.d(
                            "CreateAccount", "onClickCreateAccount: fields have errors " +
                                    isForbiddenError + " or password valid = " +
                                    account.passwordValid + " "
                        )
                        // This log runs after every online attempt, whether or not createAccount
                        // was called, and calls isConnected a second time for its text.
                        AppLogger.log(
                            account, CreateAccount::class.java,
                            "Create account button pressed.Connectivity - " + ConnectivityChecker.isConnected(
                                account
                            )
                        )
                    }
                }
            }
        }
    }
}
