/*
 * Abstract base for the login screens. onCreate shows the subclass's view and observes the login
 * view model's authentication state through an AuthResultHandler. Facebook and Google sign-ins
 * both end in authenticateSocial, which builds a fresh SocialAccountInfo, records the login type
 * in the shared loginTypes and launches a SocialAuthenticator in the activity's lifecycle scope.
 * The Hilt component is built on first use and cached, and its factory supplies the
 * LoginViewModel.
 */
package app.handlers

import analytics.GtmUtils
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.launch
import app.di.AppComponentImpl
import app.di.ConnectivityChecker
import app.di.Useful
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.model.SocialAccountInfo
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.retrofit.InterfaceAPI
import com.melnerio.tools.BaseClass
import com.melnerio.ui.CreateAccount
import com.melnerio.ui.viewmodels.LoginViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import logging.AppLogger

/**
 * Base of the login screens: the injected helpers, the content view from createView(), the login
 * view model and the navigation on its result.
 */
abstract class LoginActivity : AppCompatActivity() {
    /**
     * Supplied by each concrete login screen; controllerPath reads apiName on every access.
     */
    abstract var appleBtn: MaterialButton
    abstract var connectivity: ConnectivityChecker
    abstract var gtmUtils: GtmUtils
    abstract var uiManager: ManageUI
    abstract var useful: Useful
    abstract var writeLog: AppLogger
    abstract var apiName: String

    /**
     * Assigned outside this class; reading any of these before assignment throws
     * UninitializedPropertyAccessException, and retrofitInterface reads interfaceAPI the same way.
     */
    lateinit var apiCalls: ApiCallsRef
    lateinit var baseClass: BaseClass
    lateinit var baseConnectivity: ConnectivityChecker
    lateinit var baseUseful: Useful
    lateinit var interfaceAPI: InterfaceAPI

    var dialog: Dialog? = null
    /**
     * Set by showSpinner and cleared by hideProgress and initSession.
     */
    var isLoginInProgress = false
    /**
     * Set when a social answer goes on to the backend; here only initSession clears it.
     */
    var isAuthenticating = false
    var hasNavigated = false
    var loginFinished = false
    /**
     * Both properties call hostActivity on every read rather than caching it.
     */
    val currentActivity: Activity get() = hostActivity()
    val activity: Activity get() = hostActivity()
    val retrofitInterface: InterfaceAPI get() = interfaceAPI
    /** The API path the login requests go to. */
    val controllerPath: String get() = apiName
    val credentialManager: CredentialManager by lazy { CredentialManager.create(this) }
    /**
     * Lazy, so getString runs only once the activity has resources; the request offers only the
     * Google ID option for the app's web client id.
     */
    val request: GetCredentialRequest by lazy { GetCredentialRequest(listOf(GetGoogleIdOption(getString(R.string.default_web_client_id)))) }
    /**
     * Cache for generatedComponent; null until the first call.
     */
    private var component: AppComponentImpl? = null

    /**
     * Companion values are shared by every login screen instance and outlive any one of them.
     */
    companion object {
        @JvmStatic
        var facebookCanceled = false
        @JvmStatic
        var progressDialog: Dialog? = null
        /** Set to drop the next social login answer unseen. */
        @JvmStatic
        var skipAuthResult = false
        /**
         * Only its loginType is written here, and each social attempt overwrites it.
         */
        @JvmStatic
        val loginTypes = SocialAccountInfo()
    }

    abstract fun inject()

    abstract fun hostActivity(): Activity

    abstract fun createView(): View

    abstract fun onLoginError(error: String?)

    /**
     * Called by hideProgress after the shared dialog is dismissed.
     */
    abstract fun hideSpinner()

    abstract fun onAppleLoginClicked()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content is set before the observer is registered, and the observer is bound to this
        // activity's lifecycle, so it stops with the activity.
        super.onCreate(savedInstanceState)
        setContentView(createView())
        loginViewModel().authenticationState.observe(this, Observer(AuthResultHandler(1, this)))
    }

    fun generatedComponent(): Any {
        // Built from ActivityComponentManager on the first call only; later calls return the
        // cached AppComponentImpl.
        if (component == null) component = ActivityComponentManager(this).generatedComponent() as AppComponentImpl
        return component!!
    }

    /**
     * Wraps the default factory so that view models outside Hilt's map still come from it.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        (generatedComponent() as AppComponentImpl).hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    /**
     * ViewModelProvider returns the same LoginViewModel from this activity's store on every call
     * and across configuration changes.
     */
    fun loginViewModel(): LoginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

    /** Facebook and Google buttons; their answers go on to the backend through SocialAuthenticator. */
    open fun addActionOnSocialButtons(view: View) {
        // The safe calls skip any button the layout lacks.
        view.findViewById<View>(R.id.fb_button)?.setOnClickListener(LoginClickListener(this, 0))
        view.findViewById<View>(R.id.google_button)?.setOnClickListener(LoginClickListener(this, 1))
        LoginManager.getInstance().registerCallback(object : FacebookCallback<LoginResult> {
            // Passes the Facebook user id and access token as the account id and token.
            override fun onSuccess(result: LoginResult) =
                authenticateSocial("facebook", result.accessToken.userId, result.accessToken.token)

            override fun onCancel() {
                // The progress is hidden before the cancel goes through AuthResultHandler.
                hideProgress()
                AuthResultHandler(0, this@LoginActivity).invoke(2)
            }

            // Errors are handled with the same authenticateWithPass name that authenticateSocial
            // passes on.
            override fun onError(error: FacebookException) =
                OnErrorHandler(0, this@LoginActivity, "authenticateWithPass").invoke(error)
        })
    }

    /** A Google credential signs in like a Facebook login: by its id and token. */
    fun handleCredential(response: GetCredentialResponse) {
        val credential = response.credential
        // Any other credential type is ignored.
        if (credential is GoogleIdTokenCredential) authenticateSocial("google", credential.id, credential.idToken)
    }

    private fun authenticateSocial(loginType: String, accountId: String, accessToken: String) {
        // A new object for each attempt carries the id and token; only the login type goes to the
        // shared loginTypes.
        val accountInfo = SocialAccountInfo()
        accountInfo.loginType = loginType
        accountInfo.accountId = accountId
        accountInfo.accessToken = accessToken
        loginTypes.loginType = loginType
        isAuthenticating = true
        // lifecycleScope cancels the authenticator if the activity is destroyed before it
        // finishes.
        lifecycleScope.launch { SocialAuthenticator("", false, "", "", this@LoginActivity, accountInfo, "authenticateWithPass").run() }
    }

    fun hideKeyboard() {
        currentFocus?.let { uiManager.hideKeyboard(this, it.windowToken) }
    }

    fun showSpinner() {
        isLoginInProgress = true
        // Stores the dialog in the shared progressDialog, which hideProgress dismisses.
        progressDialog = uiManager.showDialog(this, getString(R.string.loading), null, R.drawable.spinner, true, false, null, false, null)
    }

    /** Clears the state of the login attempt before a new session is taken on. */
    fun initSession() {
        isAuthenticating = false
        isLoginInProgress = false
    }

    fun onLoginSuccess() {
        writeLog.logMessage(this, javaClass, "Social login successful.")
    }

    fun setDrawerEnabled(enabled: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    fun getCustomerId(): String = useful.getCustomerNumber(this) ?: ""

    fun showLoginError() {
        // The layout must contain login_password_layout; setting error shows the message under
        // that field.
        findViewById<TextInputLayout>(R.id.login_password_layout).error = getString(R.string.login_fields_error)
    }

    fun adjustLayout() {
        // Switches to resize only when the mode is not already exactly SOFT_INPUT_ADJUST_RESIZE.
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun hideProgress() {
        // A null dialog is skipped, and the reference stays set after dismissal.
        progressDialog?.dismiss()
        isLoginInProgress = false
        hideSpinner()
    }

    fun showCreateAccount(accountInfo: SocialAccountInfo) {
        val intent = Intent(this, CreateAccount::class.java)
        // The three extras carry the social account into account creation under these keys.
        intent.putExtra("login_type", accountInfo.loginType)
        intent.putExtra("login_client_id", accountInfo.accountId)
        intent.putExtra("login_token", accountInfo.accessToken)
        startActivity(intent)
    }
}
