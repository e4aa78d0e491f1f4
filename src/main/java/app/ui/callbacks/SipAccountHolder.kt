/*
 * Hands each registration outcome to registerStatusJob with the expiration narrowed to Int, the
 * status code and the reason. Outcomes are dropped when the shared context is not a MainActivity.
 */
package app.ui.callbacks

import com.melnerio.ui.MainActivity
import org.pjsip.pjsua2.Account
import org.pjsip.pjsua2.AccountConfig
import org.pjsip.pjsua2.OnRegStateParam

/** A SIP account with its settings; each registration outcome goes to the main screen's status. */
class SipAccountHolder : Account() {
    var accountConfig: AccountConfig? = null

    override fun onRegState(prm: OnRegStateParam) {
        val activity = SipEndpointManager.context as? MainActivity ?: return
        registerStatusJob(prm.expiration.toInt(), prm.code, activity, prm.reason)
    }
}
