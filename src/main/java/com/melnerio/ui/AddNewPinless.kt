package com.melnerio.ui

import analytics.GtmUtils
import app.di.AppComponentImpl
import app.handlers.TextChangeWatcher
import app.ui.callbacks.AddNewPinlessHandler
import base.BaseActivity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.tools.CustomTextInputLayout
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import logging.AppLogger

class AddNewPinless : BaseActivity() {
	lateinit var spinnerPB: ProgressBar
	lateinit var numberET: TextInputEditText
	lateinit var saveBtn: MaterialButton
	private val viewModel: AddNewPinlessViewModel by viewModels()
	lateinit var numberTIL: CustomTextInputLayout
	var logo_image: ImageView? = null
	lateinit var gtmUtils: GtmUtils
	lateinit var appLogger: AppLogger
	lateinit var UIManager: ManageUI

	private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }

	init {
		// Registered in init so it runs once a context is available, before the body of onCreate.
		addOnContextAvailableListener {
			gtmUtils = component.appModule.provideRates()
			appLogger = component.appModule.provideSettings()
			UIManager = component.appModule.provideUi()
		}
	}

	val addNewPinlessViewModel: AddNewPinlessViewModel
		get() = viewModel

	override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
		// `by viewModels()` with no factory argument uses this method, so AddNewPinlessViewModel
		// is built through the wrapped factory.
		return component.a(super.getDefaultViewModelProviderFactory())
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val inflater1 = layoutInflater
		// Inflated without a parent. The root gets its layout params from setContentView below.
		val rootView = inflater1.inflate(R.layout.add_new_pinless, null, false)

		saveBtn = rootView.findViewById(R.id.add_pinless_button)
		logo_image = rootView.findViewById(R.id.logo_image)
		numberET = rootView.findViewById(R.id.add_pinless_number)
		spinnerPB = rootView.findViewById(R.id.add_pinless_spinner)
		numberTIL = rootView.findViewById(R.id.add_pinless_number_layout)

		// Set the root view
		setContentView(rootView)

		// Set up click listener for the save button
		saveBtn.setOnClickListener { viewModel.savePinlessNumber(this, numberET.text.toString()) }
		saveBtn.alpha = 0.5f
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
					// An empty field shows the required-field error at once. Any text clears it by
					// disabling the error.
					if (s.toString() == "") {
						numberTIL.setError(getString(R.string.this_is_a_required_field))
					} else {
						numberTIL.setErrorEnabled(false)
					}
				}
			})

		// Set up ActionBar
		if (supportActionBar != null) {
			supportActionBar!!.setDisplayHomeAsUpEnabled(true)
			supportActionBar!!.title = getString(R.string.addPinless)
		}

		// Observe ViewModel
		viewModel.addResult.observe(this) { AddNewPinlessHandler(this, 0)(it) }
		viewModel.numberValue.observe(this) { AddNewPinlessHandler(this, 1)(it) }
		viewModel.saveEnabled.observe(this) { AddNewPinlessHandler(this, 2)(it) }
		viewModel.numberCheck.observe(this) { AddNewPinlessHandler(this, 3)(it) }
		viewModel.message.observe(this) { AddNewPinlessHandler(this, 4)(it) }

		viewModel.loading.observe(
			this
		) { isLoading: Boolean? ->
			if (isLoading == true) {
				spinnerPB.visibility = View.VISIBLE
			} else {
				spinnerPB.visibility = View.GONE
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			finish()
		}
		// Every item, not only home, is reported as handled.
		return true // Return true to indicate that the item was handled.
	}

	override fun onResume() {
		super.onResume()
		gtmUtils.trackScreen(this, "add_new_pinless", false)
	}

	companion object {
		const val initialValue: Int = 0
	}
}
