/*
 * Backs the settings screen. setDialPadSound hands the switch to DialPadSoundTask on an IO
 * coroutine. updateNotificationSubscription starts two coroutines: one on viewModelScope that runs
 * the set-loading step, and one on IO that sends the change using the
 * "unsubscribeNotificationToken" call name. They run on different dispatchers, so nothing here
 * makes the request wait for the loading step.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melnerio.managers.ManageNotifications
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.ui.Settings
import app.contacts.ContactRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import app.viewmodel.tasks.DialPadSoundTask
import app.viewmodel.tasks.updateNotificationSettings
import kotlinx.coroutines.flow.MutableSharedFlow
import app.viewmodel.tasks.SettingsSetLoadingTrueCoroutine

class SettingsViewModel(
    application: Application,
    val repository: ContactRepository,
    val notificationManager: ManageNotifications,
    val apiCalls: ApiCallsRef,
    val logger: AppLogger
) : ViewModel() {
    val dialPadSoundState = MutableLiveData<Any?>()
    val notificationState = MutableLiveData<Any?>()
    val settingsState = MutableLiveData<Any?>()
    /** The dial-pad sound switch as stored. */
    val settingEnabled = MutableLiveData<Any?>()
    /** The notification switch as the backend took it (the request's value, or its opposite when refused). */
    val onEnabledChanged = MutableSharedFlow<Boolean>()
    /**
     * Takes the Settings screen itself, not just any Context.
     */
    fun setDialPadSound(context: Settings, isEnabled: Boolean) {
        Log.d("DEBUG_LOG", "setDialPadSound:" + isEnabled)
        CoroutineScope(Dispatchers.IO).launch {
            DialPadSoundTask(context, this@SettingsViewModel, isEnabled).run()
        }
    }

    fun updateNotificationSubscription(context: Context, isEnabled: Boolean) {
        viewModelScope.launch {
            // Both arguments are null, and the step is invoked directly with this scope.
            SettingsSetLoadingTrueCoroutine(this@SettingsViewModel, null).invoke(this, null)
        }
        CoroutineScope(Dispatchers.IO).launch {
            updateNotificationSettings(
                this@SettingsViewModel,
                isEnabled,
                context,
                "unsubscribeNotificationToken"
            )
        }
    }
}
