package com.melnerio.tools

import android.app.Service
import android.content.Intent
import android.os.IBinder
import ui.adapters.ContactsSyncAdapter

/**
 * Define a Service that returns an IBinder for the
 * sync adapter class, allowing the sync adapter framework to call
 * onPerformSync().
 */
class SyncService : Service() {
    /*
         * Return an object that allows the system to invoke
         * the sync adapter.
         */
    override fun onBind(intent: Intent): IBinder? {
        /*
              * Get the object that allows external processes
              * to call onPerformSync(). The object is created
              * in the base class code when the SyncAdapter
              * constructors call super()
              */
        return syncAdapter!!.getSyncAdapterBinder()
    }

    /**
     * The adapter is held in the companion object, so it outlives re-creation of the service
     * within the process. The lock stops two onCreate calls from building two adapters.
     */
    override fun onCreate() {
        /*
	         * Create the sync adapter as a singleton.
	         */
        synchronized(sSyncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = ContactsSyncAdapter(applicationContext)
            }
        }
    }

    override fun onStartCommand(
        intent: Intent,
        flags: Int,
        startId: Int,
    ): Int {
        // Asks the system to recreate the service after its process is killed.
        return START_STICKY
    }

    companion object {
        var syncAdapter: ContactsSyncAdapter? = null

        // Object to use as a thread-safe lock
        val sSyncAdapterLock = Any()
    }
}
