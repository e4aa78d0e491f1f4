/*
 * Builds the billing form by hand from its layout, attaches two text watchers and four view-model
 * observers, then queues ApiCallsWorker. Every handler is a callback class given this activity and
 * a number that chooses its case.
 */
package com.melnerio.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.di.AppComponentImpl
import app.ui.callbacks.BillingInfoCallback
import app.ui.callbacks.BillingTextWatcher
import app.ui.callbacks.KeyboardLayoutListener
import com.melnerio.R
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.CountryData
import com.melnerio.ui.viewmodels.BillingInfoViewModel
import com.melnerio.workers.ApiCallsWorker
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import databinding.BillingInfoBinding

// Billing address form: the phone number with its country's flag, and the country and state
// chosen from those ApiCallsWorker loads from the backend and stores.
@AndroidEntryPoint
class BillingInfoActivity : AppCompatActivity() {

    lateinit var numbersManager: ManageNumbers

    var binding: BillingInfoBinding? = null

    var countryList: List<CountryData?> = emptyList()

    var stateNames: List<String?> = emptyList()

    private val viewModel: BillingInfoViewModel by viewModels()

    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }

    /**
     * The viewModels() delegate asks for this factory, so BillingInfoViewModel is built by the
     * Hilt factory of component.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    fun viewModel() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        numbersManager = ManageNumbers
        // The layout is inflated without a parent and wrapped in BillingInfoBinding before
        // setContentView, so binding is set before any watcher or observer is attached.
        val root = layoutInflater.inflate(R.layout.billing_info, null) as ConstraintLayout
        binding = BillingInfoBinding(root)
        setContentView(root)
        root.viewTreeObserver.addOnGlobalLayoutListener(KeyboardLayoutListener(root, this, 0))
        // phoneEdit and countryInput are nullable on the binding, and !! throws if either is null.
        // Case 0 watches the phone field and case 1 the country field.
        binding!!.phoneEdit!!.addTextChangedListener(BillingTextWatcher(this, 0))
        binding!!.countryInput!!.addTextChangedListener(BillingTextWatcher(this, 1))

        // A new BillingInfoCallback is made for each emission. Cases 0 to 3 follow the four
        // LiveData values in the order they are observed here.
        viewModel.phoneNumber.observe(this) { BillingInfoCallback(this, 0).invoke(it) }
        viewModel.countryForNumber.observe(this) { BillingInfoCallback(this, 1).invoke(it) }
        viewModel.countriesAndStates.observe(this) { BillingInfoCallback(this, 2).invoke(it) }
        viewModel.states.observe(this) { BillingInfoCallback(this, 3).invoke(it) }
        // Each onCreate, recreation included, queues one more one-time ApiCallsWorker run.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(ApiCallsWorker::class.java))
    }
}
