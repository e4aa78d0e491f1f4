package com.melnerio.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponentImpl
import com.melnerio.R
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.ui.viewmodels.MainActivityViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager

// Main screen, opened after a successful login.
class MainActivity : AppCompatActivity() {
    private var component: AppComponentImpl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        onNewIntent(intent)
    }

    // A tapped push notification opens this screen with the notification's extras (ApiCallsRef.createPendingIntent).
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.hasExtra("messageId") == true) ((generatedComponent() as AppComponentImpl).appModule.apiCalls.get() as ApiCallsRef).notificationClicked(this, intent)
    }

    fun generatedComponent(): Any {
        if (component == null) component = ActivityComponentManager(this).generatedComponent() as AppComponentImpl
        return component!!
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        (generatedComponent() as AppComponentImpl).a(super.getDefaultViewModelProviderFactory())

    fun viewModel(): MainActivityViewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)
}
