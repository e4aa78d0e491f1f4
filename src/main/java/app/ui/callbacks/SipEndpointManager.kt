/*
 * Builds the SIP endpoint along with the config objects and account list that go with it. The
 * endpoint and the context live in the companion, so one copy is shared by every instance and by
 * code with no reference to the manager: PjLogWriter and SipAccountHolder read context, and
 * SipCall registers threads.
 */
package app.ui.callbacks

import android.content.Context
import app.di.AppComponent
import app.di.Useful
import com.melnerio.App
import com.melnerio.ui.MainActivity
import org.pjsip.pjsua2.Endpoint
import org.pjsip.pjsua2.EpConfig
import org.pjsip.pjsua2.TransportConfig

/**
 * Holds the process's one SIP endpoint, its settings and the accounts registered on it. Threads that
 * call into the SIP library must be registered with it first.
 */
class SipEndpointManager(activity: MainActivity) {
    val transportConfig = TransportConfig()
    val epConfig = EpConfig()
    var logWriter: PjLogWriter? = null
    /**
     * The cast throws unless the activity's application is App.
     */
    val appUtils: Useful = ((activity.application as App).generatedComponent() as AppComponent).provideUseful()
    val accounts: MutableList<SipAccountHolder> = ArrayList()

    init {
        // Every new manager replaces the shared endpoint, so registerThread always uses the one
        // built last.
        endpoint = Endpoint()
    }

    fun registerThread(name: String) = Companion.registerThread(name)

    companion object {
        var context: Context? = null
        var endpoint: Endpoint? = null

        /** Registers the calling thread with the library; false when there is no endpoint or it refuses. */
        fun registerThread(name: String): Boolean {
            val current = endpoint ?: return false
            return try {
                // A thread that is already registered is not registered a second time.
                if (!current.libIsThreadRegistered()) current.libRegisterThread(name)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
