package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.di.RechargeApi

/**
 * asLiveData collects the flow only while rechargeState has active observers.
 */
class RechargeViewModel(application: Application, repository: RechargeApi) :
    ViewModel() {
    // Seeded with the flow's current value, then kept in sync with it
    val rechargeState = repository.state.asLiveData()
}
