/*
 * Turns phone-state broadcasts into a small call state machine. The state extra is mapped to idle,
 * ringing or off-hook and compared with the last state kept in the companion object, and only a
 * change calls the open hooks. onReceive is final, so subclasses change behaviour only by
 * overriding the three hooks. Ringing also sends message code 3 to InCallScreen's handler when
 * that handler is set.
 */
package com.melnerio.tools

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Message
import android.telephony.TelephonyManager
import android.util.Log
import com.melnerio.ui.InCallScreen

open class PhoneCallReceiver : BroadcastReceiver() {
    @SuppressLint("HandlerLeak")
    final override fun onReceive(context: Context, intent: Intent) {
        Log.d("PhoneCallReceiver", "onReceive: " + intent.action)
        // A different action or missing extras give an empty string, which matches no state and so
        // counts as idle. Only a null state extra stops processing.
        val stateStr =
            if (INTENT_ACTION == intent.action) {
                Log.d("PhoneCallReceiver", "onReceive: action is- " + intent.action)
                if (intent.extras != null) intent.extras!!.getString(
                    TelephonyManager.EXTRA_STATE
                ) else ""
            } else ""
        if (stateStr == null) return
        var state = 0
        if (stateStr == TelephonyManager.EXTRA_STATE_IDLE) {
            state = CALL_STATE_IDLE
        } else if (stateStr == TelephonyManager.EXTRA_STATE_OFFHOOK) {
            state = CALL_STATE_OFFHOOK
        } else if (stateStr == TelephonyManager.EXTRA_STATE_RINGING) {
            state = CALL_STATE_RINGING
        }
        // Repeated broadcasts of the same state are ignored, so each hook fires once per
        // transition.
        if (lastState == state) return
        if (state == CALL_STATE_RINGING) {
            if (InCallScreen.Companion.incomingHandler != null) {
                Log.d("PhoneCallReceiver", "CALL_STATE_RINGING")
                val msg = Message.obtain(InCallScreen.Companion.incomingHandler, 3, "Ring")
                msg.sendToTarget()
            }
            onIncomingCallRinging(context)
        } else if (state == CALL_STATE_OFFHOOK) {
            Log.d("PhoneCallReceiver", "CALL_STATE_OFFHOOK")
            // Off-hook counts as answering only straight after ringing. Going off-hook from idle
            // calls no hook.
            if (lastState == CALL_STATE_RINGING) {
                onIncomingCallAnswered(context)
            }
        } else if (state == CALL_STATE_IDLE) {
            //Went to idle-  this is the end of a call.
            Log.d("PhoneCallReceiver", "CALL_STATE_IDLE")
            if (lastState == CALL_STATE_RINGING) {
                //Ring but no pickup-  a miss
                onCallEnded(context)
            } else if (lastState == CALL_STATE_OFFHOOK) {
                onCallEnded(context)
            }
        }
        lastState = state
    }

    //Derived classes should override these to respond to specific events of interest
    open fun onIncomingCallRinging(ctx: Context?) {}
    open fun onIncomingCallAnswered(ctx: Context?) {}
    open fun onCallEnded(ctx: Context?) {}

    companion object {
        //The receiver will be recreated whenever android feels like it.  We need a static variable to remember data between instantiations

        var lastState = CALL_STATE_IDLE
        const val CALL_STATE_IDLE: Int = 0
        const val CALL_STATE_RINGING: Int = 1
        const val CALL_STATE_OFFHOOK: Int = 2
        const val INTENT_ACTION: String = "android.intent.action.PHONE_STATE"
    }
}
