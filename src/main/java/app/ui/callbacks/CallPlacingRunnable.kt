/*
 * Places an outgoing SIP call from a background thread, or shows uri as a long toast when
 * toastEnum is nonzero. Call mode needs a live endpoint and a thread the endpoint manager accepts;
 * otherwise the screen is closed. On failure it posts a second instance to the UI thread, with the
 * message text carried in uri, then deletes the call and ends it on the screen.
 */
package app.ui.callbacks

import android.widget.Toast
import com.melnerio.R
import com.melnerio.ui.InCallScreen
import com.melnerio.ui.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.AppLogger
import org.pjsip.pjsua2.CallOpParam

class CallPlacingRunnable(
    private val screen: InCallScreen,
    private val uri: String,
    private val toastEnum : Int
) : Runnable {
    override fun run() {
        if (toastEnum == 0) {
            if (SipEndpointManager.endpoint != null && SipEndpointManager.registerThread(Thread.currentThread().name)) {
                val call = SipCall(MainActivity.account, -1)
                val param = CallOpParam(true)
                param.opt.apply {
                    audioCount = 1L
                    videoCount = 0L
                }
                try {
                    call.makeCall(uri, param)
                    screen.updateCallStatus()
                    AppLogger.log(screen, InCallScreen::class.java, "Make call with buddy uri: $uri")
                } catch (e: Exception) {
                    var toastMessage = screen.getString(R.string.call_error_network)
                    // An exception text containing 120101 keeps the network message and skips
                    // crash reporting; any other failure is recorded and gets the generic text.
                    if (!e.toString().contains("120101")) {
                        FirebaseCrashlytics.getInstance().recordException(Exception("uri: $uri, errorMessage: $e"))
                        toastMessage = screen.getString(R.string.call_error_failed)
                    }
                    screen.updateCallStatus()
                    AppLogger.log(screen, InCallScreen::class.java, "Unable to place call.Uri $uri, errorMessage: $e")
                    screen.runOnUiThread(CallPlacingRunnable(screen, toastMessage, 1))
                    call.delete()
                    screen.callEndReason = "The call could not be established"
                    screen.endCall(true, true)
                    return
                }
                // Stored as the current call only after makeCall succeeds; the failure path
                // returns before this.
                MainActivity.currentCall = call
            } else {
                screen.finish()
            }
        } else {
            Toast.makeText(screen.applicationContext, uri, Toast.LENGTH_LONG).show()
        }
    }
}
