package app.ui.callbacks

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.melnerio.R
import com.melnerio.ui.ForgotPassword
import com.melnerio.ui.Login
import com.melnerio.ui.SendOneTimePasswordScreen
import java.util.regex.Pattern

/**
 * Mode picks the button: 0 toggles password visibility, 1 logs in by email, 2 opens forgot
 * password, 3 starts Apple login, 4 requests a one-time password by phone.
 */
class LoginClickListener(val login: Login, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val r = login

        when (mode) {
            0 -> {
                r.writeLog.write(r, Login::class.java, "Show password pressed.")
                // autoLogin flips on every press and picks which input type and eye icon apply.
                if (r.autoLogin) {
                    r.showPassImg.setImageResource(R.drawable.ic_eye_sm)
                    r.passwordField.inputType = 129
                    r.passwordField.typeface = Typeface.DEFAULT
                    // Keeps the cursor at the end of the text after the input type changes.
                    r.passwordField.setSelection(r.passwordField.text!!.length)
                    r.autoLogin = false
                } else {
                    r.showPassImg.setImageResource(R.drawable.ic_eye_blocked_sm)
                    // Text class with the visible-password variation.
                    r.passwordField.inputType = 145
                    r.passwordField.setSelection(r.passwordField.text!!.length)
                    r.autoLogin = true
                }
            }
            1 -> {
                r.writeLog.write(r, Login::class.java, "Login button pressed.")
                r.emailField.clearFocus()
                r.passwordField.clearFocus()

                // While a login is running, a press only clears focus.
                if (!r.isLoginInProgress) {
                    r.uiManager.hideKeyboard(r, r.emailField.windowToken)
                    val email = r.emailField.text.toString()
                    val password = r.passwordField.text.toString()
                    // An empty email or password fails before any format check or network call.
                    if ((email == "").or(password == "")) {
                        r.showLoginError()
                    } else {
                        r.useful
                        // The email format is checked only when the check_regex resource is true.
                        if (r.resources.getBoolean(R.bool.check_regex)) {
                            if (!r.useful.isValidEmail(email)) {
                                r.showLoginError()
                                return
                            }
                        }
                        // Passwords under 6 characters are rejected locally; "abc12" (5) fails.
                        if (password.length < 6) {
                            r.showLoginError()
                        } else {
                            // Without a network, a dialog is shown and authentication is not
                            // started.
                            if (r.connectivity.isNetworkAvailable(r)) {
                                r.spinner.visibility = View.VISIBLE
                                // The spinner stays visible until LoginResultHandler receives a
                                // non-null result.
                                r.loginViewModel().authenticate(r, email, password, "auth_email")
                                val bundle = Bundle()
                                bundle.putString("login_type", "email")
                                bundle.putString("create_account", "false")
                                r.gtmUtils.sendEvent(r, "login_attempt")
                            } else {
                                r.uiManager.showDialog(
                                    r,
                                    r.getString(R.string.error_title),
                                    r.getString(R.string.error_login_internet),
                                    null, false,
                                    false, null, true, null
                                )
                            }
                        }
                    }
                }
            }
            2 -> {
                r.writeLog.write(r, Login::class.java, "Forgot password pressed.")
                if (!r.isLoginInProgress) {
                    val intent = Intent(r, ForgotPassword::class.java)
                    intent.flags = 67108864
                    r.startActivity(intent)
                    // Login finishes, so back from ForgotPassword does not return here.
                    r.finish()
                }
            }
            3 -> {
                r.onAppleLoginClicked()
            }
            4 -> {
                val intent = Intent(r, SendOneTimePasswordScreen::class.java)
                // The email field doubles as the phone number input.
                val requestedPhoneNr = r.emailField.text.toString()
                // Allows leading "+" signs, an optional "(", 1-4 digits, an optional ")", then
                // digits, spaces, "-", "." or "/". "+(40) 123-456" matches.
                val matcher = Pattern.compile("^[+]*[(]{0,1}[0-9]{1,4}[)]{0,1}[-\\s\\.\\/0-9]*\$")
                    .matcher(requestedPhoneNr)
                if (matcher.matches()) {
                    intent.putExtra("phoneNr", requestedPhoneNr)
                    intent.putExtra("password", r.passwordField.text)
                    r.gtmUtils.sendEvent(r, "multipleLines_requestOTP")
                    r.startActivity(intent)
                } else {
                    val ui = r.uiManager
                    val string = r.getString(R.string.otp_number_incorrect)
                    ui.showCustomMessages(string, "Phone number incorrect", 1, r)
                    r.writeLog.write(r, Login::class.java, "Login failed with number: $requestedPhoneNr")
                }
            }
        }
    }
}
