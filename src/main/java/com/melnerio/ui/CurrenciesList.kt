/*
 * The view model's currenciesResult goes to CurrenciesListCallback case 0 and its selectedCurrency
 * to case 1. Case 2 gets the connectivity state once, at start. ChoiceAdapter is given this
 * activity as its CurrencyAdapterInterface. Save reads this activity's selectedCurrency, not the
 * view model's.
 */
package com.melnerio.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponentImpl
import app.ui.callbacks.CurrenciesListCallback
import com.melnerio.R
import com.melnerio.model.CurrencyClass
import com.melnerio.ui.viewmodels.CurrenciesListViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import logging.AppLogger
import ui.adapters.ChoiceAdapter
import ui.adapters.CurrencyAdapterInterface

/**
 * The currency choice of a new account: the stored list first, then the backend's. Save hands the
 * chosen currency back under "currency"; the one passed in under "currency" starts checked.
 */
class CurrenciesList : AppCompatActivity(), CurrencyAdapterInterface {
    lateinit var currenciesAdapter: ChoiceAdapter
    /**
     * This is what Save returns; while it is null, Save does nothing.
     */
    var selectedCurrency: CurrencyClass? = null
    lateinit var saveBtn: View
    lateinit var currenciesLV: RecyclerView
    lateinit var emptyTV: View
    lateinit var infoTV: TextView
    lateinit var writeLog: AppLogger
    private lateinit var progress: View

    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }

    /**
     * Built on first use through ViewModelProvider(this), which takes the Hilt factory below.
     */
    val viewModel: CurrenciesListViewModel by lazy { ViewModelProvider(this).get(CurrenciesListViewModel::class.java) }

    init {
        // This listener runs at the start of ComponentActivity.onCreate, so writeLog is set by the
        // time super.onCreate returns.
        addOnContextAvailableListener { writeLog = component.appModule.provideAppLogger() }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.currencies_list)
        saveBtn = findViewById(R.id.currencies_save)
        currenciesLV = findViewById(R.id.currencies_list)
        emptyTV = findViewById(R.id.currencies_empty)
        infoTV = findViewById(R.id.currencies_info)
        progress = findViewById(R.id.currencies_progress)
        currenciesAdapter = ChoiceAdapter(this)
        currenciesLV.layoutManager = LinearLayoutManager(this)
        currenciesLV.adapter = currenciesAdapter

        val list = CurrenciesListCallback(this, 0)
        // The observers are attached before the value below is set. Once the activity starts, case
        // 1 sees the passed currency, or null when there is none.
        viewModel.currenciesResult.observe(this, Observer { list(it) })
        val selected = CurrenciesListCallback(this, 1)
        viewModel.selectedCurrency.observe(this, Observer { selected(it) })
        viewModel.selectedCurrency.value = intent.getParcelableExtra("currency")
        // Connectivity is checked once here; later changes are not followed.
        CurrenciesListCallback(this, 2)(component.appModule.provideConnectivityChecker().isConnected(this))
        saveBtn.setOnClickListener {
            // With nothing chosen, the tap does nothing and the screen stays open.
            if (selectedCurrency != null) {
                setResult(RESULT_OK, Intent().putExtra("currency", selectedCurrency))
                finish()
            }
        }
        // The progress shows before the load starts, and loadCurrencies is called again on every
        // onCreate.
        showProgress(true)
        viewModel.loadCurrencies(this)
    }

    fun showProgress(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
    }
}
