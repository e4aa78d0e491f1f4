/*
 * Shows a screen that tells the user which phone number a one-time password will go to and lets
 * them request it by SMS. The number arrives as the "phoneNr" intent extra and is formatted into
 * an HTML label, and the button passes it to the view model. The activity observes the view
 * model's state: the initial value hides the button, and any other value shows it again and hides
 * the spinner. A Pair result also opens a dialog with its second element.
 */
package com.melnerio.ui

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponentImpl
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.ui.viewmodels.SendOneTimePasswordViewModel
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import databinding.SendOtpBinding
import logging.AppLogger
import app.di.Useful
import javax.inject.Inject

@AndroidEntryPoint
class SendOneTimePasswordScreen : AppCompatActivity() {

    @Inject lateinit var manageUI: ManageUI

    @Inject lateinit var writeLog: AppLogger

    @Inject lateinit var htmlFormatter: Useful

    private lateinit var binding: SendOtpBinding

    private var phoneNumber: String? = null
    private lateinit var descriptionView: TextView
    private lateinit var sendSmsButton: Button
    private lateinit var sendSpinner: ProgressBar

    private val viewModel: SendOneTimePasswordViewModel by viewModels()

    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }

    /**
     * The listener runs when the context becomes available inside super.onCreate, so these fields
     * are taken from the app module before onCreate's own body uses them.
     */
    init {
        addOnContextAvailableListener {
            manageUI = component.appModule.provideUi()
            writeLog = component.appModule.provideAppLogger()
            htmlFormatter = component.appModule.provideUseful()
        }
    }

    /**
     * View models from viewModels() are built by the component's Hilt factory, which wraps the
     * default factory.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    companion object {
        // The state value meaning no send has happened yet; since the observer compares it with an
        // Any?, only an Int 0 matches.
        private const val INITIAL_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.activity_enter_passcode_screen)
        }

        val view = layoutInflater.inflate(R.layout.send_otp, null)
        binding = SendOtpBinding.bind(view)
        setContentView(binding.root)

        descriptionView = binding.sendOtpDesc
        sendSmsButton = binding.sendOtpSmsBtn
        sendSpinner = binding.sendOtpSmsSpinner

        sendSmsButton.setOnClickListener {
            // phoneNumber is read at click time, after the assignment below; if the intent had no
            // "phoneNr" extra, the non-null assertion throws here.
            viewModel.sendOneTimePasswordToUser(this, phoneNumber!!)
        }

        phoneNumber = intent.extras?.getString("phoneNr")
        descriptionView.text =
                htmlFormatter.fromHtml(
                        String.format(
                                resources.getString(R.string.otp_screen_label_below_title),
                                phoneNumber
                        )
                )
        descriptionView.gravity = Gravity.CENTER

        viewModel.oneTimePasswordState.observe(
                this,
                Observer<Any?> {
                    // For example, an emitted 0 hides the button and leaves the spinner as it is.
                    if (it == INITIAL_VALUE) {
                        sendSmsButton.visibility = View.GONE
                    } else {
                        sendSmsButton.visibility = View.VISIBLE
                        sendSpinner.visibility = View.GONE
                        // A result pair carries the server's message (or the error text) second.
                        if (it is Pair<*, *>) manageUI.showDialog(this, null, it.second as String?, null, false, true, null, true, null)
                    }
                }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, so all menu selections count as handled, not only Home.
        return true
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Runs for every back key event, both press and release, and the event still goes on
            // to the default dispatch below.
            onKeyDown(keyCode, event)
        }
        return super.dispatchKeyEvent(event)
    }
}
