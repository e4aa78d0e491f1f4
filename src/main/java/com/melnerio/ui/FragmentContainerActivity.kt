/*
 * Hosts CountriesFragment in one container and gives it Hilt view models through this activity's
 * own generated component. The fragment is added only on a fresh start; after recreation the
 * fragment manager restores it, and replacing it again would swap in a new instance.
 */
package com.melnerio.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponentImpl
import app.ui.callbacks.CountriesFragment
import com.melnerio.R
import app.di.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Holds the countries list, where the user picks the default country; picking one closes it.
 */
class FragmentContainerActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    private var component: AppComponentImpl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, CountriesFragment()).commit()
        }
    }

    override fun generatedComponent(): Any {
        // Built on the first call and reused afterwards, so every caller shares one component.
        if (component == null) component = ActivityComponentManager(this).generatedComponent() as AppComponentImpl
        return component!!
    }

    /**
     * View models of this activity come from HiltViewModelFactory, which wraps the default
     * factory.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        HiltViewModelFactory.getActivityFactory(this, super.getDefaultViewModelProviderFactory())
}
