/*
 * The email field's watcher and the keyboard listener get this activity with case numbers 5 and 1.
 * A tap checks the email, then connectivity, and only then sends the reset through the view model.
 * The button stays off and the spinner shows until resetResult answers.
 */
package com.melnerio.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponentImpl
import app.di.Useful
import app.handlers.TextChangeWatcher
import app.ui.callbacks.KeyboardScrollListener
import com.google.android.material.textfield.TextInputLayout
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.ui.viewmodels.ForgotPasswordViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager

/**
 * Password reset: the user gives the account's email and the backend mails a reset. Back returns
 * to Login, which finished when this screen opened.
 */
class ForgotPassword : AppCompatActivity() {
    lateinit var scrollView: ScrollView
    lateinit var logoImg: ImageView
    var keyboardShown = false
    lateinit var useful: Useful
    lateinit var emailET: EditText
    lateinit var forgetPassHolder: View
    private lateinit var emailLayout: TextInputLayout
    private lateinit var spinner: View

    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }

    /**
     * Fetched lazily through ViewModelProvider(this), which uses the Hilt factory below.
     */
    private val viewModel: ForgotPasswordViewModel by lazy { ViewModelProvider(this).get(ForgotPasswordViewModel::class.java) }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forgot_password)
        scrollView = findViewById(R.id.forgot_password_scroll)
        logoImg = findViewById(R.id.forgot_password_logo)
        emailLayout = findViewById(R.id.forgot_password_email_layout)
        // !! throws if the layout's TextInputLayout has no EditText.
        emailET = emailLayout.editText!!
        forgetPassHolder = findViewById(R.id.forgot_password_send)
        useful = component.appModule.provideUseful()
        // The button is dimmed until the email is well formed.
        emailET.addTextChangedListener(TextChangeWatcher(5, this))
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(KeyboardScrollListener(1, this))
        // Only the look is dimmed: the button still takes taps, and the click handler checks the
        // email itself.
        forgetPassHolder.alpha = 0.5f
        spinner = findViewById(R.id.forgot_password_spinner)
        val ui = component.appModule.provideUi()
        forgetPassHolder.setOnClickListener {
            // The email is trimmed first, so spaces around a valid address are accepted and not
            // sent.
            val email = emailET.text.toString().trim()
            // A malformed email only shows an error, and a good one with no connection only shows
            // a dialog; neither case sends a request.
            if (!useful.isValidEmail(email)) {
                emailLayout.error = getString(R.string.email_structure_incorrect)
            } else if (!component.appModule.provideConnectivityChecker().isConnected(this)) {
                ui.showDialog(this, getString(R.string.error_title), getString(R.string.no_internet), null, false, true, null, true, null)
            } else {
                emailLayout.error = null
                // The button stays disabled until resetResult emits, so no second request can be
                // sent meanwhile.
                forgetPassHolder.isEnabled = false
                spinner.visibility = View.VISIBLE
                viewModel.resetPassword(this, email)
            }
        }
        viewModel.resetResult.observe(this, Observer {
            // The button is re-enabled on any result, null included.
            forgetPassHolder.isEnabled = true
            spinner.visibility = View.GONE
            // All three Boolean? values are covered; true, false and null each pick their own
            // message for the same dialog.
            val message = when (it) {
                true -> R.string.forgot_password_sent
                false -> R.string.forgot_password_unknown_email
                null -> R.string.err_retrievefromserver
            }
            ui.showDialog(this, getString(R.string.forgot_password_title), getString(message), null, false, true, null, true, null)
        })
    }

    override fun onBackPressed() {
        // Starts a new Login and finishes this screen, replacing the default Back.
        startActivity(Intent(this, Login::class.java))
        finish()
    }
}
