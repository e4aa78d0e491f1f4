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
import app.di.AppComponentImpl
import app.di.ConnectivityChecker
import app.di.EmailValidator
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
    abstract var appleBtn: MaterialButton
    abstract var connectivity: ConnectivityChecker
    abstract var gtmUtils: GtmUtils
    abstract var uiManager: ManageUI
    abstract var useful: EmailValidator
    abstract var writeLog: AppLogger
    abstract var apiName: String

    lateinit var apiCalls: ApiCallsRef
    lateinit var baseClass: BaseClass
    lateinit var baseConnectivity: ConnectivityChecker
    lateinit var baseUseful: EmailValidator
    lateinit var interfaceAPI: InterfaceAPI

    var dialog: Dialog? = null
    var isLoginInProgress = false
    var isAuthenticating = false
    var hasNavigated = false
    val currentActivity: Activity get() = hostActivity()
    private var component: AppComponentImpl? = null

    companion object {
        @JvmStatic
        var facebookCanceled = false
        @JvmStatic
        var progressDialog: Dialog? = null
        @JvmStatic
        val loginTypes = SocialAccountInfo()
    }

    abstract fun inject()

    abstract fun hostActivity(): Activity

    abstract fun createView(): View

    abstract fun onLoginError(error: String?)

    abstract fun hideSpinner()

    abstract fun onAppleLoginClicked()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createView())
        loginViewModel().authenticationState.observe(this, Observer(AuthResultHandler(1, this)))
    }

    fun generatedComponent(): Any {
        if (component == null) component = ActivityComponentManager(this).generatedComponent() as AppComponentImpl
        return component!!
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        (generatedComponent() as AppComponentImpl).a(super.getDefaultViewModelProviderFactory())

    fun loginViewModel(): LoginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

    open fun addActionOnSocialButtons(view: View) {
    }

    fun showLoginError() {
        findViewById<TextInputLayout>(R.id.login_password_layout).error = getString(R.string.login_fields_error)
    }

    fun adjustLayout() {
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun hideProgress() {
        progressDialog?.dismiss()
        hideSpinner()
    }

    fun showCreateAccount(accountInfo: SocialAccountInfo) {
        val intent = Intent(this, CreateAccount::class.java)
        intent.putExtra("login_type", accountInfo.loginType)
        startActivity(intent)
    }
}
