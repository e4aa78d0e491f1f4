/*
 * Sets up the screen and launches the loadCountries helper in lifecycleScope, so the load is
 * cancelled if the activity is destroyed. The list view and countryList are public fields that
 * code outside this class can read and set.
 */
package com.melnerio.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponentImpl
import app.ui.callbacks.loadCountries
import base.BaseActivity
import com.melnerio.R
import com.melnerio.model.OfflineCallingCountry
import com.melnerio.ui.viewmodels.SpeedDialViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import kotlinx.coroutines.launch

/** Chooses the residential country for offline calling among the countries with access numbers. */
class OfflineCallingCountries : BaseActivity() {
    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }
    /**
     * The view model is created through the Hilt factory from getDefaultViewModelProviderFactory
     * below.
     */
    val viewModel: SpeedDialViewModel by viewModels()
    /**
     * Starts as an empty list, so it is never null.
     */
    var countryList: List<OfflineCallingCountry> = emptyList()
    lateinit var countriesLV: RecyclerView

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.offline_calling_countries)
        title = getString(R.string.offline_calling_countries_title)
        countriesLV = findViewById(R.id.offline_calling_countries_list)
        // Launched after countriesLV is assigned, so the helper can reach it.
        lifecycleScope.launch { loadCountries(this@OfflineCallingCountries) }
    }
}
