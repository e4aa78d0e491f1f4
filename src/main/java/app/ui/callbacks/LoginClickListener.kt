/*
 * Handles clicks on the login screen, with the mode picking the action: toggling password
 * visibility, email login, opening password recovery, calling the Login's other sign-in handler,
 * or requesting a one-time password for a phone number. Every branch reads or writes state on the
 * Login activity, such as passwordShown, isLoginInProgress and the input fields.
 */
package app.ui.callbacks

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.View
import com.melnerio.R
import com.melnerio.ui.ForgotPassword
import com.melnerio.ui.Login
import com.melnerio.ui.SendOneTimePasswordScreen
import java.util.regex.Pattern

class LoginClickListener(val login: Login, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                login.writeLog.write(login, Login::class.java, "Show password pressed.")
                // passwordShown flips on every press and picks which input type and eye icon apply.
                if (login.passwordShown) {
                    login.showPassImg.setImageResource(R.drawable.ic_eye_sm)
                    login.passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    login.passwordField.typeface = Typeface.DEFAULT
                    // Setting the selection to the text length puts the cursor after the last
                    // character.
                    login.passwordField.setSelection(login.passwordField.text!!.length)
                    login.passwordShown = false
                } else {
                    login.showPassImg.setImageResource(R.drawable.ic_eye_blocked_sm)
                    // Text class with the visible-password variation.
                    login.passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    login.passwordField.setSelection(login.passwordField.text!!.length)
                    login.passwordShown = true
                }
            }
            1 -> {
                login.writeLog.write(login, Login::class.java, "Login button pressed.")
                login.emailField.clearFocus()
                login.passwordField.clearFocus()

                // Presses while a login is already running are ignored, so no second request
                // starts.
                if (!login.isLoginInProgress) {
                    login.uiManager.hideKeyboard(login, login.emailField.windowToken)
                    val email = login.emailField.text.toString()
                    val password = login.passwordField.text.toString()
                    // The checks run in order and the first failure shows the error: empty email
                    // or password, then the email format when the check_regex flag is set, then
                    // length. A 5-character password such as abc12 fails, and abc123 passes.
                    if ((email == "").or(password == "")) {
                        login.showLoginError()
                    } else {
                        login.useful
                        if (login.resources.getBoolean(R.bool.check_regex)) {
                            if (!login.useful.isValidEmail(email)) {
                                login.showLoginError()
                                return
                            }
                        }
                        if (password.length < 6) {
                            login.showLoginError()
                        } else {
                            // Without network a dialog is shown and no request is made. With
                            // network the spinner appears before authenticate starts, so it is
                            // visible during the request.
                            if (login.connectivity.isNetworkAvailable(login)) {
                                login.spinner.visibility = View.VISIBLE
                                login.loginViewModel().authenticate(login, email, password, "auth_email")
                                val bundle = Bundle()
                                bundle.putString("login_type", "email")
                                bundle.putString("create_account", "false")
                                login.gtmUtils.sendEvent(login, "login_attempt")
                            } else {
                                login.uiManager.showDialog(
                                    login,
                                    login.getString(R.string.error_title),
                                    login.getString(R.string.error_login_internet),
                                    null, false,
                                    false, null, true, null
                                )
                            }
                        }
                    }
                }
            }
            2 -> {
                login.writeLog.write(login, Login::class.java, "Forgot password pressed.")
                // Ignored while a login runs; otherwise ForgotPassword starts and finish() closes
                // the login screen.
                if (!login.isLoginInProgress) {
                    val intent = Intent(login, ForgotPassword::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    login.startActivity(intent)
                    login.finish()
                }
            }
            3 -> {
                login.onAppleLoginClicked()
            }
            4 -> {
                val intent = Intent(login, SendOneTimePasswordScreen::class.java)
                val requestedPhoneNr = login.emailField.text.toString()
                // Accepts optional leading plus signs, an optional bracketed group of 1 to 4
                // digits, then any digits, spaces, dots, dashes or slashes. For example,
                // +(12)345-678 matches and 12a34 does not.
                val matcher = Pattern.compile("^[+]*[(]{0,1}[0-9]{1,4}[)]{0,1}[-\\s\\.\\/0-9]*\$")
                    .matcher(requestedPhoneNr)
                if (matcher.matches()) {
                    intent.putExtra("phoneNr", requestedPhoneNr)
                    // The phone number comes from the email field, and the password field's
                    // Editable is passed along as an extra.
                    intent.putExtra("password", login.passwordField.text)
                    login.gtmUtils.sendEvent(login, "multipleLines_requestOTP")
                    login.startActivity(intent)
                } else {
                    val ui = login.uiManager
                    val string = login.getString(R.string.otp_number_incorrect)
                    ui.showCustomMessages(string, "Phone number incorrect", 1, login)
                    login.writeLog.write(login, Login::class.java, "Login failed with number: $requestedPhoneNr")
                }
            }
        }
    }
}
