/*
 * Screen for entering a number and saving it through AddNewPinlessViewModel, with its dependency
 * injection wired by hand. init registers a context-available listener for injection, and inject()
 * fills the logging, analytics and UI fields from the app module. onCreate binds the views,
 * attaches the text watchers and observes the view model's LiveData, handing several results to
 * AddNewPinlessHandler. onResume and onPause keep MainActivity's shared active count and record a
 * screen view.
 */
package com.melnerio.ui

import analytics.GtmUtils
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponentImpl
import app.di.HiltViewModelFactory
import app.handlers.TextChangeWatcher
import app.ui.callbacks.AddNewPinlessHandler
import base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.tools.CustomTextInputLayout
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import databinding.AddNewPinlessBinding
import hooks.InjectOnContextAvailable
import javax.inject.Inject
import logging.AppLogger

class AddNewPinless : BaseActivity(), GeneratedComponentManager<Any> {
	lateinit var spinner: ProgressBar
	lateinit var numberET: TextInputEditText
	lateinit var saveBtn: MaterialButton
	/**
	 * Resolved lazily on first access, using the factory returned by
	 * getDefaultViewModelProviderFactory.
	 */
	private val viewModel: AddNewPinlessViewModel by viewModels()
	lateinit var addPinlessNumberLayout: CustomTextInputLayout
	var logoImage: ImageView? = null
	@Volatile
	var componentManager: ActivityComponentManager? = null
	val lock = Any()
	var injected = false
	@Inject
	lateinit var gtmUtils: GtmUtils
	@Inject
	lateinit var appLogger: AppLogger
    @Inject
	lateinit var manageUI: ManageUI

	/** The names AddNewPinlessHandler reads the same views under. */
	val spinnerPB: ProgressBar get() = spinner
	val numberTIL: CustomTextInputLayout get() = addPinlessNumberLayout

	init {
		addOnContextAvailableListener(InjectOnContextAvailable(this, 4))
	}

	/** Fills the @Inject fields from the app component, once. */
	fun inject() {
		// The flag is set before the lookups, so a later call returns at once even if a lookup
		// threw.
		if (!injected) {
			injected = true
			val appModule = (generatedComponent() as AppComponentImpl).appModule
			gtmUtils = appModule.provideGtmUtils()
			appLogger = appModule.provideAppLogger()
			manageUI = appModule.provideUi()
		}
	}

	fun getActivityComponentManager(): ActivityComponentManager {
		// Double-checked locking: the volatile field lets the unlocked check see a finished
		// manager, and the second check inside the lock stops two threads from each creating one.
		if (componentManager == null) {
			synchronized(lock) {
				if (componentManager == null) {
					componentManager = ActivityComponentManager(this)
				}
			}
		}
		return componentManager!!
	}

	val addNewPinlessViewModel: AddNewPinlessViewModel
		get() = viewModel

	/**
	 * This is the only place super.onCreate runs, so onCreate must call it first and exactly once.
	 */
	fun performCreate(bundle: Bundle?) {
		super.onCreate(bundle)
	}

	override fun generatedComponent(): Any {
		return getActivityComponentManager().generatedComponent()
	}

	/**
	 * The default factory is passed into HiltViewModelFactory.getActivityFactory, and the result
	 * is what the viewModels() delegate above uses.
	 */
	override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
		return HiltViewModelFactory.getActivityFactory(
			this,
			super.getDefaultViewModelProviderFactory()
		)
	}

	var binding: AddNewPinlessBinding? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		performCreate(savedInstanceState)

		// Inflate using ViewBinding
		val inflater = layoutInflater
		// Inflated with a null parent and bound before setContentView, so the view fields below
		// can be set before the layout is attached.
		val rootView = inflater.inflate(R.layout.add_new_pinless, null, false)

		binding = AddNewPinlessBinding.bind(rootView)

		saveBtn = binding!!.addPinlessButton
		logoImage = binding!!.logoImage
		numberET = binding!!.addPinlessNumber
		spinner = binding!!.addPinlessSpinner
		addPinlessNumberLayout = binding!!.addPinlessNumberLayout

		// Set the root view
		setContentView(rootView)

		// Set up click listener for the save button
		saveBtn.setOnClickListener { viewModel.savePinlessNumber(this, numberET.text.toString()) }
		// Half opacity only dims the button; it stays enabled, so a click still calls
		// savePinlessNumber.
		saveBtn.alpha = 0.5f
		// TextView calls watchers in the order they were added, so this one sees each change
		// before the required-field check below.
		numberET.addTextChangedListener(TextChangeWatcher(2, this))

		// Add text change listener to the number EditText
		numberET.addTextChangedListener(
			object : TextWatcher {
				override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
					// No implementation needed
				}

				override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
					// No implementation needed
				}

				override fun afterTextChanged(s: Editable) {
					// An empty field shows the required-field error, and any text turns error
					// display off again.
					if (s.toString() == "") {
						addPinlessNumberLayout.setError(getString(R.string.this_is_a_required_field))
					} else {
						addPinlessNumberLayout.setErrorEnabled(false)
					}
				}
			})

		// Set up ActionBar
		if (supportActionBar != null) {
			supportActionBar!!.setDisplayHomeAsUpEnabled(true)
			supportActionBar!!.title = getString(R.string.addPinless)
		}

		// Observe ViewModel
		viewModel.addResult.observe(
			this
		) { AddNewPinlessHandler(this, 0)(it) }
		// Like addResult above, each of these observers builds a new AddNewPinlessHandler for
		// every value, each with its own index.
		viewModel.numberValue.observe(this) { AddNewPinlessHandler(this, 1)(it) }
		viewModel.saveEnabled.observe(this) { AddNewPinlessHandler(this, 2)(it) }
		viewModel.numberCheck.observe(this) { AddNewPinlessHandler(this, 3)(it) }

		viewModel.addError.observe(
			this
		) { error: String? ->
			Toast.makeText(applicationContext, "error-$error", Toast.LENGTH_LONG).show()
		}

		// A null loading value is treated like false and hides the spinner.
		viewModel.loading.observe(
			this
		) { isLoading: Boolean? ->
			if (isLoading == true) {
				spinner.visibility = View.VISIBLE
			} else {
				spinner.visibility = View.GONE
			}
		}

		// Only status 0 has an effect, swapping in the no-network image; any other value leaves
		// the logo as it is.
		viewModel.status.observe(
			this
		) { status: Int? ->
			if (status == 0) {
				logoImage?.setImageDrawable(
					ResourcesCompat.getDrawable(
						resources,
						R.drawable.no_network,
						theme
					)
				)
			}
		}

		viewModel.message.observe(
			this
		) { AddNewPinlessHandler(this, 4)(it) }
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Only Up finishes the activity, but true is returned for every item, so the selection is
		// not passed on.
		if (item.itemId == android.R.id.home) {
			finish()
		}
		return true // Return true to indicate that the item was handled.
	}

	override fun onResume() {
		super.onResume()
		// MainActivity.activeInstances is a shared counter, raised here and lowered in onPause.
		MainActivity.activeInstances++
		gtmUtils.trackScreen(this, "add_new_pinless", false)
	}

	override fun onPause() {
		// This must stay paired with the increment in onResume, or the shared count drifts.
		super.onPause()
		MainActivity.activeInstances--
	}

	companion object {
		const val initialValue: Int = 0
	}
}
