package app.listeners

import messaging.DismissReason

import messagingimpl.MessageCallbacksImpl

import logging.FiamLog

import android.app.Activity
import android.content.Intent
import android.view.View

import com.melnerio.model.CustomButton
import com.melnerio.model.RecentCall
import com.melnerio.ui.CallInfo
import com.melnerio.ui.WebPageView
import com.melnerio.ui.Welcome

import ui.adapters.RecentCallAdapter

/**
 * kind fixes the types of host and payload. For 0 they are Activity and InAppMessageDisplay, for 1
 * RecentCallAdapter and RecentCall, otherwise Welcome and CustomButton. A mismatched pair throws
 * on click.
 */
class ActionClickListener : View.OnClickListener {
    @JvmField
    val kind: Int
    @JvmField
    val host: Any?
    @JvmField
    val payload: Any?
    constructor(host: Any?, kind: Int, payload: Any?) {
        this.kind = kind
        this.host = host
        this.payload = payload
    }
    constructor(display: InAppMessageDisplay, activity: Activity) {
        this.kind = 0
        this.payload = display
        this.host = activity
    }

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fiam = (payload as InAppMessageDisplay).callbacks
                (fiam as MessageCallbacksImpl?)?.reportDismiss(DismissReason.CLICK)
                FiamLog.log("Dismissing fiam")
                (payload as InAppMessageDisplay).dismiss(this.host as Activity)
                // Both fields are cleared after dismissing, so the closed message and its
                // callbacks are not reused.
                this.payload.currentMessage = null
                this.payload.callbacks = null
            }
            1 -> {
                val intent = Intent((host as RecentCallAdapter).context, CallInfo::class.java).apply {
                    putExtra("recent_call_id", (payload as RecentCall).id)
                }
                (host as RecentCallAdapter).context.startActivity(intent)
            }

            else -> {
                if ((host as Welcome).buttonSettings().isEnabled(host, "welcome_buttons")) {
                    // selectedButtonKey must be set when buttons are enabled, or this throws.
                    this.host.welcomeViewModel().handleButtons(this.host, this.host.selectedButtonKey!!)
                } else {
                    val intent = Intent(this.host, WebPageView::class.java).apply {
                        // If a WebPageView is already in the task, the activities above it are
                        // cleared.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        putExtra("url", (this@ActionClickListener.payload as CustomButton).url())
                        putExtra("name", (this@ActionClickListener.payload as CustomButton).name())
                    }
                    this.host.startActivity(intent)
                }
            }
        }
    }

}
