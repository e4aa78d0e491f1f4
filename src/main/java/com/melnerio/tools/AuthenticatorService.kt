package com.melnerio.tools

import app.di.SyncAccountAuthenticator
import android.app.Service
import android.content.Intent
import android.os.IBinder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager

class AuthenticatorService : Service(), GeneratedComponentManager<Any> {
    // Instance field that stores the authenticator object
    lateinit var mAuthenticator: SyncAccountAuthenticator

    @Volatile
    var componentManager: ServiceComponentManager? = null
    val lock = Any()
    /**
     * Double-checked lazy creation. The volatile field and the lock together make sure only one
     * ServiceComponentManager is built, even when several threads ask at once.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onCreate() {
        // Create a new authenticator object
        mAuthenticator = SyncAccountAuthenticator(this)
    }

    /*
	         * When the system binds to this Service to make the RPC call
	         * return the authenticator's IBinder.
	         */
    override fun onBind(intent: Intent): IBinder {
        // Valid only after onCreate has set mAuthenticator. The system runs onCreate before
        // onBind.
        return mAuthenticator.iBinder
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
