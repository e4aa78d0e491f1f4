/*
 * State changes reach the in-call screen as a CALL_STATE_CHANGED message that carries this call,
 * and are dropped when no handler is set.
 */
package app.ui.callbacks

import android.os.Message
import com.melnerio.ui.InCallScreen
import org.pjsip.pjsua2.Account
import org.pjsip.pjsua2.Call
import org.pjsip.pjsua2.OnCallStateParam

/** One SIP call; each change of its state is handed to the in-call screen, which reads it again. */
class SipCall(account: Account?, callId: Int) : Call(account, callId) {
    override fun onCallState(prm: OnCallStateParam) {
        val handler = InCallScreen.incomingHandler ?: return
        Message.obtain(handler, InCallScreen.CALL_STATE_CHANGED, this).sendToTarget()
    }

    /** Silences (or restores) what the microphone sends; a call not yet answered has no audio to change. */
    fun setMute(mute: Boolean) {
        // The calling thread must be known to the library before getAudioMedia runs; any failure
        // is ignored.
        SipEndpointManager.registerThread(Thread.currentThread().name)
        try {
            // A transmit level of 0 silences the microphone, and 1 sends at the normal level.
            getAudioMedia(-1).adjustTxLevel(if (mute) 0f else 1f)
        } catch (e: Exception) {
        }
    }
}
