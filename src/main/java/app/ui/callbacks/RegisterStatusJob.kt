/*
 * Turns a SIP registration result into an online or offline status, records failures in analytics
 * and the app log, and posts the status string to MainActivity.handler in a message whose what is
 * 11.
 */
package app.ui.callbacks

import android.os.Bundle
import android.os.Message
import android.util.Log

import logging.AppLogger

import com.google.firebase.analytics.FirebaseAnalytics
import com.melnerio.ui.MainActivity

import org.pjsip.pjsua2.pjsip_status_code

fun registerStatusJob(expiration: Int, code: pjsip_status_code, activity: MainActivity, reason: String?) {
    var status = if (expiration == 0) "offline" else "online"
    var statusCode = code.swigValue()
    // Integer division keeps the status class: 200 gives 2, while 408 gives 4 and forces offline
    // even with a nonzero expiration.
    statusCode = statusCode/ 100
    if (statusCode != 2) {
        status = "offline"
        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val bundle = Bundle()
        bundle.putString("status", status)
        bundle.putString("reason", reason)
        firebaseAnalytics.logEvent("SipRegister", bundle)
        activity.writeLog
        AppLogger.log(
            activity, MainActivity::class.java,
            "Register event, state: offline reason "+reason
        )
    }
    Log.d(
        "DEBUG_LOG",
        ("Register event" +
                ",code: " + code + " state: " + status +
                " reason: " + reason + " expiration: " + expiration)
    )
    val message = Message.obtain(MainActivity.handler, 11, status)
    message.sendToTarget()
    // With no live MainActivity instances, the passed activity is finished after posting.
    if (MainActivity.activeInstances < 1)
        activity.finish()
}
