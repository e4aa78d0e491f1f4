package com.melnerio

import android.app.Application
import androidx.work.Configuration
import app.appcontext.AppContextModule
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The application: it creates the one AppComponent on first use and hands it out to the screens,
 * services, workers and adapters that ask for it.
 */
class App : Application(), GeneratedComponentManager<Any>, Configuration.Provider {
    private val component by lazy { AppComponent(AppContextModule(this)) }

    override fun generatedComponent(): Any = component

    // WorkManager starts on first use, with its default configuration.
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
