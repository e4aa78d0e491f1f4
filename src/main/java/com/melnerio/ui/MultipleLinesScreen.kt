/*
 * Shows the NumberAlias lines passed in the bundle and reads the chosen row from the shared
 * selectedPosition. On Continue it checks that a line was chosen and that the device is online,
 * then calls the inherited login view model with the chosen number. Whether it sends the password
 * or the stored login type and token depends only on whether the bundle carries a "password"
 * string. The spinner shown when sending starts is hidden through the inherited hideSpinner hook.
 */
package com.melnerio.ui

import analytics.GtmUtils
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponentImpl
import app.di.ConnectivityChecker
import app.di.Useful
import app.handlers.LoginActivity
import com.google.android.material.button.MaterialButton
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.model.NumberAlias
import com.melnerio.model.SocialAccountInfo
import com.melnerio.retrofit.ApiCallsRef
import logging.AppLogger
import ui.adapters.ChoiceAdapter

/**
 * Opened when the login answer lists several lines ("multiple_lines_bundle"): the user picks one
 * and logs in again with it, by the password given or, after a social sign-in, by its token. The
 * answer is followed as Login follows its own.
 */
class MultipleLinesScreen : LoginActivity() {
    /**
     * The value is static, so it outlives the activity and must be reset each time a new one is
     * created, which onCreate does.
     */
    companion object {
        /** The chosen row of the list, -1 before any choice. */
        @JvmStatic
        var selectedPosition = -1
    }

    override lateinit var appleBtn: MaterialButton
    override lateinit var connectivity: ConnectivityChecker
    override lateinit var gtmUtils: GtmUtils
    override lateinit var uiManager: ManageUI
    override lateinit var useful: Useful
    override lateinit var writeLog: AppLogger
    override var apiName: String = "mobile_api"
    private lateinit var spinner: ProgressBar

    /**
     * The listener runs at the start of ComponentActivity.onCreate, so the lateinit fields are set
     * before anything in super.onCreate reads them.
     */
    init {
        addOnContextAvailableListener { inject() }
    }

    override fun inject() {
        val appComponent = (generatedComponent() as AppComponentImpl).appModule
        apiCalls = appComponent.apiCalls.get() as ApiCallsRef
        connectivity = appComponent.provideConnectivityChecker()
        gtmUtils = appComponent.provideGtmUtils()
        uiManager = appComponent.provideUi()
        useful = appComponent.provideUseful()
        writeLog = appComponent.provideAppLogger()
    }

    override fun hostActivity(): Activity = this

    override fun createView(): View = layoutInflater.inflate(R.layout.multiple_lines_screen, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedPosition = -1
        // A detached MaterialButton fills the lateinit appleBtn, so reading it does not throw.
        appleBtn = MaterialButton(this)
        spinner = findViewById(R.id.multiple_lines_spinner)
        // With no bundle, lines is null, and Continue finds no line and always shows the
        // none-chosen dialog.
        val bundle = intent.getBundleExtra("multiple_lines_bundle") ?: Bundle()
        val lines = bundle.getParcelableArrayList<NumberAlias>("multiple_numbers_list")
        val list = findViewById<RecyclerView>(R.id.multiple_lines_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = ChoiceAdapter(this, lines)
        findViewById<View>(R.id.multiple_lines_continue).setOnClickListener {
            // getOrNull returns null both for -1 (no choice yet) and for a null list; an index
            // past the end, such as 2 with two lines, also gives null.
            val line = lines?.getOrNull(selectedPosition)
            if (line == null) {
                uiManager.showDialog(this, getString(R.string.multiple_lines_screen_title), getString(R.string.multiple_lines_none_chosen), null, false, true, null, true, null)
            } else if (!connectivity.isConnected(this)) {
                uiManager.showDialog(this, getString(R.string.error_title), getString(R.string.no_internet), null, false, true, null, true, null)
            } else {
                spinner.visibility = View.VISIBLE
                // With a password the email method is used; without one, an empty password is sent
                // together with the stored loginType and loginToken.
                val password = bundle.getString("password")
                if (password != null) {
                    // A line with no number is sent as an empty string rather than being stopped
                    // here.
                    loginViewModel().authenticate(this, line.number ?: "", password, "auth_email")
                } else {
                    val accountInfo = SocialAccountInfo()
                    accountInfo.loginType = bundle.getString("loginType")
                    loginViewModel().authenticate(this, line.number ?: "", "", "auth_apple", accountInfo, bundle.getString("loginToken") ?: "")
                }
            }
        }
    }

    override fun onLoginError(error: String?) {
    }

    override fun hideSpinner() {
        spinner.visibility = View.GONE
    }

    override fun onAppleLoginClicked() {
    }
}
