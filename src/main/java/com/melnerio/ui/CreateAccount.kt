/*
 * Each field's text goes to CreateAccountCallback cases 0 to 3 on every change. Case 4 gets the
 * view model's strengthState, case 5 the currency picked in CurrenciesList, and case 6 the
 * createResult. CreateAccountClickListener gets case 0 for the currency field and case 1 for the
 * submit button. createAccount sends this activity's properties as a "createAccount" request.
 * Meanwhile isLoading and refresh keep the button off while the request is under way.
 */
package com.melnerio.ui

import analytics.GtmUtils
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponentImpl
import app.di.Useful
import app.handlers.FocusChangeListener
import app.ui.callbacks.CreateAccountCallback
import app.ui.callbacks.CreateAccountClickListener
import com.google.android.material.textfield.TextInputLayout
import com.melnerio.R
import com.melnerio.model.CurrencyClass
import com.melnerio.model.RequestCreateAccount
import com.melnerio.model.RequestGeneral
import com.melnerio.ui.viewmodels.CreateAccountViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import java.util.Locale

/**
 * Sign-up form: names, email, password with its rules and meter, currency, privacy and newsletter
 * boxes and a referral code. A social sign-up (extra "login_type") needs no password.
 */
class CreateAccount : AppCompatActivity() {
    /**
     * These are the values createAccount sends; all start empty.
     */
    var firstName = ""
    var lastName = ""
    var email = ""
    var password = ""
    var passwordValid = false
    var passwordOptional = false
    var isLoading = false
    val isProcessing: Boolean get() = isLoading
    var newsletterChecked = false
    /**
     * Sent as its id in text form, or as null while no currency is chosen.
     */
    var selectedCurrency: CurrencyClass? = null

    lateinit var firstNameLayout: TextInputLayout
    lateinit var lastNameLayout: TextInputLayout
    lateinit var emailLayout: TextInputLayout
    lateinit var passLayout: TextInputLayout
    lateinit var firstConditionTV: TextView
    lateinit var secondConditionTV: TextView
    lateinit var thirdConditionTV: TextView
    lateinit var fourthConditionTV: TextView
    lateinit var passStrengthTV: TextView
    lateinit var checkLineOne: View
    lateinit var checkLineTwo: View
    lateinit var checkLineThree: View
    lateinit var checkLineFour: View
    lateinit var currencyTV: TextView
    lateinit var privacyCB: CheckBox
    lateinit var newsletterCB: CheckBox
    lateinit var createAccountBtn: View
    lateinit var spinner: View
    lateinit var referralET: EditText
    lateinit var referralDescriptionTV: TextView
    lateinit var gtmUtils: GtmUtils
    private lateinit var utils: Useful

    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }

    // The picked currency comes back from CurrenciesList under "currency".
    val mResultLauncher: ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Registration happens while the activity is constructed, before it starts, as the
            // activity result API requires. Only RESULT_OK reaches case 5, and a result without
            // the extra passes null to it.
            if (it.resultCode == RESULT_OK) CreateAccountCallback(this, 5)(it.data?.getParcelableExtra<CurrencyClass>("currency"))
        }

    /**
     * Context-available listeners run at the start of ComponentActivity.onCreate. So gtmUtils and
     * utils are set once super.onCreate returns, before any view is bound.
     */
    init {
        addOnContextAvailableListener {
            gtmUtils = component.appModule.provideGtmUtils()
            utils = component.appModule.provideUseful()
        }
    }

    /**
     * ViewModelProvider(this) in viewModel() picks up this factory, so CreateAccountViewModel is
     * built by the Hilt factory of component.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    /**
     * Every call returns the same instance, scoped to this activity, so the repeated calls in
     * onCreate and createAccount share state.
     */
    fun viewModel(): CreateAccountViewModel = ViewModelProvider(this).get(CreateAccountViewModel::class.java)

    /**
     * Throws UninitializedPropertyAccessException if called before the context-available listener
     * has run.
     */
    fun getUtils(): Useful = utils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.create_account)
        // Any login_type value, even an empty string, makes the password optional and changes the
        // password hint.
        passwordOptional = intent.getStringExtra("login_type") != null
        firstNameLayout = findViewById(R.id.create_first_name_layout)
        lastNameLayout = findViewById(R.id.create_last_name_layout)
        emailLayout = findViewById(R.id.create_email_layout)
        passLayout = findViewById(R.id.create_password_layout)
        firstConditionTV = findViewById(R.id.create_condition_length)
        secondConditionTV = findViewById(R.id.create_condition_case)
        thirdConditionTV = findViewById(R.id.create_condition_digit)
        fourthConditionTV = findViewById(R.id.create_condition_special)
        passStrengthTV = findViewById(R.id.create_password_strength)
        checkLineOne = findViewById(R.id.create_check_line_1)
        checkLineTwo = findViewById(R.id.create_check_line_2)
        checkLineThree = findViewById(R.id.create_check_line_3)
        checkLineFour = findViewById(R.id.create_check_line_4)
        currencyTV = findViewById(R.id.create_currency)
        privacyCB = findViewById(R.id.create_privacy)
        newsletterCB = findViewById(R.id.create_newsletter)
        createAccountBtn = findViewById(R.id.create_account_button)
        spinner = findViewById(R.id.create_account_spinner)
        referralET = findViewById(R.id.create_referral)
        referralDescriptionTV = findViewById(R.id.create_referral_description)
        if (passwordOptional) passLayout.hint = getString(R.string.create_password_optional_hint)

        // A new callback object is made for each change, and the text is passed to it as a String.
        firstNameLayout.editText!!.doAfterTextChanged { CreateAccountCallback(this, 0)(it.toString()) }
        lastNameLayout.editText!!.doAfterTextChanged { CreateAccountCallback(this, 1)(it.toString()) }
        emailLayout.editText!!.doAfterTextChanged { CreateAccountCallback(this, 2)(it.toString()) }
        passLayout.editText!!.doAfterTextChanged { CreateAccountCallback(this, 3)(it.toString()) }
        referralET.onFocusChangeListener = FocusChangeListener(1, this)
        currencyTV.setOnClickListener(CreateAccountClickListener(this, 0))
        createAccountBtn.setOnClickListener(CreateAccountClickListener(this, 1))

        // The strength and result callbacks are made once and reused for every emission.
        val strength = CreateAccountCallback(this, 4)
        viewModel().strengthState.observe(this, Observer { strength(it) })
        val result = CreateAccountCallback(this, 6)
        viewModel().createResult.observe(this, Observer { result(it) })
    }

    /** Keeps the button usable only while no request is under way. */
    fun refresh() {
        // For example, createAccount sets isLoading to true, so the button is disabled before the
        // request goes out and a second tap cannot send it twice.
        createAccountBtn.isEnabled = !isLoading
    }

    /** Puts each non-empty message under its field. */
    fun showErrors(firstNameError: String, lastNameError: String, emailError: String, passwordError: String) {
        // Empty messages are skipped, which leaves any earlier error on that field in place. For
        // example, ("", "", "taken", "") sets only the email error.
        listOf(firstNameLayout to firstNameError, lastNameLayout to lastNameError, emailLayout to emailError, passLayout to passwordError)
            .filter { it.second.isNotEmpty() }
            .forEach { it.first.error = it.second }
    }

    /** The backend refused the account: its per-field messages go under the fields, and the form is usable again. */
    fun submitAccount(firstNameError: String, lastNameError: String, emailError: String, passwordError: String) {
        // refresh re-enables the button only if isLoading was cleared before this call.
        showErrors(firstNameError, lastNameError, emailError, passwordError)
        refresh()
    }

    /** Sends the form (fields already checked) to the backend. */
    fun createAccount() {
        // isLoading is set before refresh, so the button turns off before the request is built.
        isLoading = true
        refresh()
        spinner.visibility = View.VISIBLE
        // An email sign-up sends null for the three login extras. The referral text is sent even
        // when empty, and the language is the device locale's, for example "en".
        val account = RequestCreateAccount(
            utils.getStoreId(this), email, password, firstName, lastName, selectedCurrency?.id?.toString(),
            newsletterChecked, Locale.getDefault().language, intent.getStringExtra("login_type"),
            intent.getStringExtra("login_client_id"), intent.getStringExtra("login_token"), referralET.text.toString()
        )
        // The view model receives this activity and the request wrapped under "createAccount".
        viewModel().createAccount(this, RequestGeneral("createAccount", account))
    }
}
