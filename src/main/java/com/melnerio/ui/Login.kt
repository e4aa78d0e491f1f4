/*
 * Runs the sign-in screen: it inflates the layout binding, hands each control a small listener
 * object that receives this activity and an integer tag, and adjusts the logo, header and
 * constraints from string and boolean resources. Dependencies come from the app component through
 * initHiltFields, reached via inject; the useful field read after super.onCreate is lateinit, so
 * injection must have run by then. A shared static Handler lets other code post messages: what 1
 * opens a loading dialog and, given a non-empty string token, authenticates through the login view
 * model, while what 2 cancels that dialog. Results arrive through a LiveData observer, and the
 * preference listener is registered only between onResume and onPause.
 */
package com.melnerio.ui

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.model.SocialAccountInfo
import com.melnerio.tools.BaseClass
import com.melnerio.tools.CustomTextInputLayout

import app.handlers.LoginActivity
import app.handlers.TextChangeWatcher

import app.di.AppComponentImpl
import app.di.ConnectivityChecker
import app.di.Useful

import com.melnerio.retrofit.ApiCallsRef
import app.ui.callbacks.LoginClickListener
import app.ui.callbacks.LoginLayoutListener
import app.ui.callbacks.LoginPreferenceListener
import app.ui.callbacks.LoginResultHandler

import analytics.GtmUtils
import logging.AppLogger
import hooks.InjectOnContextAvailable

import databinding.LoginBinding

// Login screen: email/password, one-time code and social sign-in.
class Login : LoginActivity(), ViewTreeObserver.OnGlobalLayoutListener, Handler.Callback {
    /**
     * Registering in the constructor puts the listener in place before the activity's own onCreate
     * dispatches context availability.
     */
    init {
        // Injects the dependencies once the activity context is available
        addOnContextAvailableListener(InjectOnContextAvailable(this, 15))
    }

    /**
     * Nullable, but onCreate dereferences it with !! for every view, so createView must already
     * have assigned it.
     */
    var binding: LoginBinding? = null
    lateinit var loginButton: Button
    lateinit var spinner: ProgressBar
    var loggingIn = false
    var passwordShown = false
    /**
     * Compared with the brand string resource to decide the logo image and the header handling in
     * onCreate.
     */
    private val brandName = "Pingo"

    lateinit var apiPrefs: SharedPreferences
    lateinit var prefsListener : SharedPreferences.OnSharedPreferenceChangeListener
    lateinit var emailField: TextInputEditText
    lateinit var passwordField: TextInputEditText
    private lateinit var sendOTPTextView: TextView
    lateinit var constraintLayout: ConstraintLayout
    lateinit var showPassImg : ImageView
    lateinit var forgotPasswordText: TextView
    private lateinit var googleButton: MaterialButton
    private lateinit var facebookButton: MaterialButton
    lateinit var scrollView: ScrollView
    private lateinit var passwordLayout: CustomTextInputLayout
    private lateinit var sandboxButton: MaterialButton
    private lateinit var storeText: TextView
    lateinit var headerGroup: Group
    lateinit var logo: ImageView
    override lateinit var appleBtn: MaterialButton
    override lateinit var connectivity: ConnectivityChecker
    override lateinit var gtmUtils: GtmUtils
    override lateinit var uiManager: ManageUI
    override lateinit var useful: Useful
    override lateinit var writeLog: AppLogger
    /**
     * Empty until the first onResume, which sets it to "mobile_api_sandbox" when the sandbox
     * preference is true and to "mobile_api" otherwise.
     */
    override var apiName: String = ""
    /**
     * Makes initHiltFields run once; any later call returns at the guard.
     */
    private var initialized = false
    private var ownHandler: Handler? = null

    /**
     * Casts the generated component to AppComponentImpl and reads its appModule, filling both the
     * base-class fields (apiCalls, baseConnectivity, baseUseful, interfaceAPI) and this class's
     * overridden ones; a component of any other type makes the cast throw ClassCastException.
     */
    private fun initHiltFields() {
        if (initialized) return
        initialized = true
        val appComponent = (generatedComponent() as AppComponentImpl).appModule
        apiCalls = appComponent.apiCalls.get() as ApiCallsRef
        baseClass = BaseClass()
        baseConnectivity = appComponent.provideConnectivityChecker()
        appComponent.provideGtmUtils()
        appComponent.provideUi()
        baseUseful = appComponent.provideUseful()
        appComponent.provideAppLogger()
        interfaceAPI = appComponent.interfaceAPI.get() as com.melnerio.retrofit.InterfaceAPI
        connectivity = appComponent.provideConnectivityChecker()
        gtmUtils = appComponent.provideGtmUtils()
        uiManager = appComponent.provideUi()
        useful = appComponent.provideUseful()
        writeLog = appComponent.provideAppLogger()
    }

    companion object {
        /**
         * Static so other classes can post to whichever Login most recently ran onCreate; each
         * onCreate overwrites it.
         */
        @JvmStatic
        var handler: Handler? = null
    }

    override fun inject() {
        initHiltFields()
    }

    override fun hostActivity(): Activity = this

    /**
     * The !! cannot fail here because binding was assigned on the line before.
     */
    override fun createView(): View {
        binding = LoginBinding.inflate(layoutInflater)
        return binding?.root!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs on the main thread, which has a looper, so the !! holds and every message
        // is handled on that thread.
        handler = Handler(Looper.myLooper()!!, this)
        ownHandler = handler
        apiPrefs = getSharedPreferences("api_preferences", MODE_PRIVATE)
        prefsListener = LoginPreferenceListener(this)

        if (getString(R.string.brand) == brandName) {
            val logoImage = findViewById<ImageView>(R.id.logo)
            logoImage.setImageResource(R.drawable.pingo)
        }

        val actionBar = supportActionBar
        if(actionBar != null){
            // The same check decides whether goBack launches StartUp, so the Up arrow appears only
            // when that return is possible.
            if(useful.canReturnToStartUp(this)) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.title = getString(R.string.action_bar_login)
            }
        }
        passwordLayout = binding!!.loginPasswordLayout
        forgotPasswordText = binding!!.loginForgotPass
        scrollView = binding!!.parentScrollView
        emailField = binding!!.loginEmail
        passwordField = binding!!.loginPassword
        loginButton = binding!!.loginButton
        spinner = binding!!.loginSpinner
        showPassImg = binding!!.showPass
        sendOTPTextView = binding!!.sendOTP
        googleButton = binding!!.googleButton
        facebookButton = binding!!.fbButton
        appleBtn = binding!!.appleButton
        headerGroup = binding!!.header
        logo = binding!!.logo
        constraintLayout = binding!!.constraintLoginRoot
        sandboxButton = binding!!.sandboxBtn
        storeText = binding!!.storeIdText
        // Each control gets its own listener instance carrying this activity and a distinct tag, 0
        // through 5 across the six click listeners.
        showPassImg.setOnClickListener(LoginClickListener(this, 0))
        loginButton.setOnClickListener(LoginClickListener(this, 1))
        forgotPasswordText.setOnClickListener(LoginClickListener(this, 2))
        appleBtn.setOnClickListener(LoginClickListener(this, 3))

        sendOTPTextView.setOnClickListener(LoginClickListener(this, 4))
        // Both fields get watchers with the same tag, 6, unlike the click listeners, which each
        // have their own.
        emailField.addTextChangedListener(TextChangeWatcher(6, this))
        passwordField.addTextChangedListener(TextChangeWatcher(6, this))

        sandboxButton.setOnClickListener(LoginClickListener(this, 5))

        // For the matching brand a hidden header is shown at once; otherwise the work is handed to
        // a LoginLayoutListener that is called on each global layout pass of the root.
        if (getString(R.string.brand) == brandName) {
            if (headerGroup.visibility == View.GONE) {
                headerGroup.visibility = View.VISIBLE
            } else {
                constraintLayout.viewTreeObserver.addOnGlobalLayoutListener(LoginLayoutListener(this, 0))
            }
        }

        if (getString(R.string.brand) == "GloboTel123") {
            logo.setImageResource(R.drawable.globotel)
            val measuredHeight = constraintLayout.measuredHeight
            val measuredWidth = constraintLayout.measuredWidth
            val size = Point()
            val display = windowManager.defaultDisplay
            display.getRealSize(size)
            val maxScreenHeight = size.y
            val params = logo.layoutParams as ConstraintLayout.LayoutParams
            params.height = 150
            // The logo width is a third of the measured root width, so 900 px gives 300 px, while
            // the height is fixed at 150 px.
            params.width = measuredWidth / 3
            // Params are assigned back only when the real screen height exceeds the measured root
            // height plus the logo's top margin; with a 1920 px screen, 1700 px root and 40 px
            // margin, 1920 > 1740, so they are applied.
            if (maxScreenHeight > measuredHeight + params.topMargin) {
                logo.layoutParams = params
            }
        }
        // The OTP link is shown and its constraints are edited on a clone of the current layout,
        // so only the listed anchors change.
        if (resources.getBoolean(R.bool.phoneNumberLogin)) {
            sendOTPTextView.visibility = View.VISIBLE
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)
            // All four anchors of the forgot-password text are cleared before reconnecting so none
            // of its old constraints conflict; it then sits under the password field, its right
            // edge against the OTP link.
            if (resources.getBoolean(R.bool.otpBesideForgotPassword)) {
                constraintSet.clear(forgotPasswordText.id, ConstraintSet.TOP)
                constraintSet.clear(forgotPasswordText.id, ConstraintSet.LEFT)
                constraintSet.clear(forgotPasswordText.id, ConstraintSet.RIGHT)
                constraintSet.clear(forgotPasswordText.id, ConstraintSet.BOTTOM)
                constraintSet.connect(forgotPasswordText.id, ConstraintSet.TOP, R.id.login_password_layout, ConstraintSet.BOTTOM)
                constraintSet.connect(forgotPasswordText.id, ConstraintSet.LEFT, R.id.login_password_layout, ConstraintSet.LEFT)
                constraintSet.connect(forgotPasswordText.id, ConstraintSet.RIGHT, R.id.send_otp, ConstraintSet.LEFT)
                constraintSet.applyTo(constraintLayout)
                // Clears any ConstraintSet the layout would otherwise reapply, so the params just
                // written by applyTo stand, and requestLayout makes the change visible.
                constraintLayout.setConstraintSet(null)
                constraintLayout.requestLayout()
            } else {
                // Otherwise the OTP link is centred horizontally in the parent and the login
                // button is moved to sit below it.
                constraintSet.connect(sendOTPTextView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraintSet.connect(sendOTPTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constraintSet.connect(loginButton.id, ConstraintSet.TOP, sendOTPTextView.id, ConstraintSet.BOTTOM)
                constraintSet.applyTo(constraintLayout)
                constraintLayout.setConstraintSet(null)
                constraintLayout.requestLayout()
            }
        }

        // Both sandbox controls are hidden here whatever the preference holds.
        sandboxButton.visibility = View.GONE
        storeText.visibility = View.GONE
        apiPrefs.getBoolean("sandbox", false)

        // A second layout listener, on the scroll view and with tag 1, runs on every layout pass
        // of that view.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(
            LoginLayoutListener(this, 1)
        )

        val contentView = this.window.decorView.findViewById<View>(android.R.id.content)
        // With the resource enabled, addActionOnSocialButtons receives the window's content root.
        if (resources.getBoolean(R.bool.loginWithSocialApps)) {
            addActionOnSocialButtons(contentView)
        } else {
            // Hide buttons if social app login isn't allowed
            facebookButton.visibility = View.GONE
            googleButton.visibility = View.GONE
            appleBtn.visibility = View.GONE
            findViewById<View>(R.id.share_space_1).visibility = View.GONE
            findViewById<TextView>(R.id.social_login_divider).visibility = View.GONE
        }
        // The observer is bound to this activity's lifecycle, so results are delivered only while
        // it is started and stop once it is destroyed; each one goes to a LoginResultHandler with
        // tag 1.
        val viewModel = loginViewModel()
        val resultHandler = LoginResultHandler(this, 1)
        viewModel.authenticationState.observe(this, Observer { resultHandler(it) })
    }

    /**
     * The back key goes through goBack; false is returned for every key, so no key event is
     * reported as consumed.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.goBack()
        }
        return false
    }

    /**
     * Null or empty errors are ignored, "need_pin" clears the password and relabels its hint as a
     * verification code, "need_number" clears the email, and any other string changes nothing.
     */
    override fun onLoginError(error: String?) {
        if (error == null || error.isEmpty()) {
            return
        }
        if (error == "need_pin") {
            passwordField.setText("")
            passwordLayout.hint = getString(R.string.verification_code)
        } else if (error == "need_number") {
            emailField.setText("")
        }
    }

    /**
     * StartUp is launched with CLEAR_TOP only when returning is allowed, but the message is logged
     * and the activity finishes in both cases.
     */
    fun goBack() {
        if (useful.canReturnToStartUp(this)) {
            val startUpIntent = Intent(this@Login, StartUp::class.java)
            startUpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(startUpIntent)
        }
        writeLog.logMessage(this, Login::class.java, "Back action pressed, going to Startup.")
        finish()
    }

    /**
     * Returns true for every message, so the Handler never falls through to its own handleMessage;
     * unknown what values are dropped silently.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                dialog = uiManager.showDialog(
                    this, getString(R.string.loading),
                    null, R.drawable.spinner, true, true,
                    null, false, LoginResultHandler(this, 0)
                )
                // The loading dialog is already shown even when the token is missing or empty, in
                // which case nothing authenticates.
                val data = msg.obj
                if (data is String && data.isNotEmpty()) {
                    Log.d("DEBUG_LOG","login to apple with token received")
                    val accountInfo = SocialAccountInfo()
                    accountInfo.loginType = "apple"
                    // Email and password are passed empty because the token identifies the user;
                    // the action is "auth_apple" and the account info is typed "apple".
                    loginViewModel().authenticate(
                        this@Login,
                        "", "", "auth_apple", accountInfo, data
                    )
                }
            }
            2 -> {
                // Safe call, so a cancel message with no dialog open does nothing.
                dialog?.cancel()
            }
        }
        return true
    }

    override fun hideSpinner() {
        spinner.visibility = View.GONE
    }

    override fun onAppleLoginClicked() {
        writeLog.logMessage(this, Login::class.java, "Apple login button pressed.")

        val intent = Intent(this, WebPageView::class.java)
        intent.putExtra("login_type", "apple")

        // Only four brand values map to a portal URL; for any other brand no url extra is added
        // and WebPageView gets just the login type.
        val url = when (getString(R.string.brand)) {
            "Tello" -> "https://portal-one.example/account/process_login?login_action=login&login_type=apple&app_login=true"
            "CallIndia" -> "https://portal-two.example/account/process_login?login_action=login&login_type=apple&app_login=true"
            "PhoneClub"-> "https://portal-three.example/account/process_login?login_action=login&login_type=apple&app_login=true"
            "MelneRio" -> "https://portal-four.example/account/process_login?login_action=login&login_type=apple&app_login=true"
            else -> null
        }

        if (url != null) {
            intent.putExtra("url", url)
        }
        val bundle = Bundle().apply {
            putString("login_type", "apple")
            putString("create_account", "false")
        }
        // The analytics event is sent before the web page starts, tagged as a login attempt with
        // create_account "false".
        gtmUtils.sendEvent("login_attempt", this, bundle)
        startActivity(intent)
    }

    override fun onGlobalLayout() {

    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so preference changes are heard only while the
        // screen is in the foreground.
        apiPrefs.registerOnSharedPreferenceChangeListener(prefsListener)
        gtmUtils.sendScreenView(this, "login", false)
        apiName = if (getSharedPreferences("api_preferences", MODE_PRIVATE).getBoolean("sandbox", false)) "mobile_api_sandbox" else "mobile_api"
    }

    override fun onPause() {
        super.onPause()
        apiPrefs!!.unregisterOnSharedPreferenceChangeListener(prefsListener)
    }

    /** Clears the shared handler unless a newer Login has already put its own there. */
    override fun onDestroy() {
        super.onDestroy()
        if (handler === ownHandler) handler = null
    }

    /**
     * The Up button goes through goBack, and true is returned for every item, so none is passed on
     * for further handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            goBack()
        }
        return true
    }

}
