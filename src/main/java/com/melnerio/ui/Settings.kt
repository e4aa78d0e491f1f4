/*
 * Keeps the settings switches in step with stored and remote state. onCreate first paints the
 * notification and dial-pad switches from the "settings" preferences, both defaulting to on. After
 * that, SettingsUiUpdater kinds 0 to 3 apply what the view model's LiveData, its onEnabledChanged
 * flow and the locale task deliver. A click on a switch passes its new checked state to the view
 * model.
 */
package com.melnerio.ui

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import app.di.AppComponentImpl
import app.ui.callbacks.SettingsUiUpdater
import app.viewmodel.tasks.SettingsLocaleTask
import com.melnerio.R
import com.melnerio.ui.viewmodels.SettingsViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import kotlinx.coroutines.launch

/**
 * Settings, opened from the more menu: the notifications switch (sent to the backend), the
 * dial-pad sound switch (kept on the device) and the default country.
 */
class Settings : AppCompatActivity() {
    lateinit var notificationStatusTV: TextView
    lateinit var notificationSwitch: CompoundButton
    lateinit var spinner: View
    lateinit var dialPadSoundTV: TextView
    lateinit var dialPadSoundSwitch: CompoundButton
    lateinit var defaultCountryNameTV: TextView
    lateinit var defaultCountryCodeTV: TextView
    lateinit var countryFlagImg: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings)
        title = getString(R.string.Settings_title)
        notificationStatusTV = findViewById(R.id.settings_notification_status)
        notificationSwitch = findViewById(R.id.settings_notification_switch)
        spinner = findViewById(R.id.settings_spinner)
        dialPadSoundTV = findViewById(R.id.settings_dial_pad_sound_status)
        dialPadSoundSwitch = findViewById(R.id.settings_dial_pad_sound_switch)
        defaultCountryNameTV = findViewById(R.id.settings_default_country_name)
        defaultCountryCodeTV = findViewById(R.id.settings_default_country_code)
        countryFlagImg = findViewById(R.id.settings_country_flag)

        // ViewModelProvider(this) still uses getDefaultViewModelProviderFactory below, so
        // SettingsViewModel is built by the Hilt factory.
        val viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        val settings = getSharedPreferences("settings", MODE_PRIVATE)
        // Painted from stored values before any observer fires, so both switches show a state
        // before the view model reports one.
        SettingsUiUpdater(this, 0).invoke(settings.getBoolean("notifications_enabled", true))
        SettingsUiUpdater(this, 2).invoke(settings.getBoolean("dial_pad_sound", true))
        viewModel.notificationState.observe(this, Observer(SettingsUiUpdater(this, 1)))
        viewModel.settingEnabled.observe(this, Observer(SettingsUiUpdater(this, 2)))
        // Collected in lifecycleScope, so the loop ends when the activity is destroyed. Each
        // emitted value is applied with kind 0, and then notificationState is set back to false.
        lifecycleScope.launch {
            viewModel.onEnabledChanged.collect {
                SettingsUiUpdater(this@Settings, 0).invoke(it)
                viewModel.notificationState.value = false
            }
        }
        // The liveData builder runs the locale task while the activity observes it. Each value it
        // emits goes to updater kind 3.
        liveData { SettingsLocaleTask(viewModel, this@Settings).run(this) }.observe(this, Observer(SettingsUiUpdater(this, 3)))

        // isChecked is read inside the click, so it is the state after the toggle. The application
        // context is passed here, while the dial-pad switch passes the activity.
        notificationSwitch.setOnClickListener { viewModel.updateNotificationSubscription(applicationContext, notificationSwitch.isChecked) }
        dialPadSoundSwitch.setOnClickListener { viewModel.setDialPadSound(this, dialPadSoundSwitch.isChecked) }
    }

    /**
     * A new factory is built on every call rather than kept.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        (ActivityComponentManager(this).generatedComponent() as AppComponentImpl).hiltViewModelFactory(super.getDefaultViewModelProviderFactory())
}
