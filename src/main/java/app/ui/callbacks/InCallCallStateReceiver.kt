/*
 * Relays phone call state changes from PhoneCallReceiver to InCallScreen: when another incoming
 * call is answered, the current call is put on hold and the screen is told an incoming call is
 * active, and when that call ends both are reversed. Ringing is only logged. Each handler requires
 * a non-null context.
 */
package app.ui.callbacks

import android.content.Context
import com.melnerio.tools.PhoneCallReceiver
import com.melnerio.ui.InCallScreen
import logging.AppLogger

class InCallCallStateReceiver(val screen: InCallScreen) : PhoneCallReceiver() {
    override fun onIncomingCallAnswered(context: Context?) {
        screen.logger()
        AppLogger.writeLog(
            context!!,
            InCallScreen::class.java,
            "Incoming call answered! Hold current call!"
        )
        screen.onIncomingCallActive(true)
        screen.setCallOnHold(true)
    }

    override fun onCallEnded(context: Context?) {
        screen.logger()
        AppLogger.writeLog(
            context!!,
            InCallScreen::class.java,
            "Incoming call ended! Unhold current call!"
        )

        screen.onIncomingCallActive(false)
        screen.setCallOnHold(false)
    }

    override fun onIncomingCallRinging(context: Context?) {
        screen.logger()
        AppLogger.writeLog(context!!, InCallScreen::class.java, "Incoming call detected!")

    }
}
