/*
 * Click listener whose action depends on kind. With kind 1 it casts host to RecentCallAdapter and
 * payload to RecentCall, then starts CallInfo from the adapter's context with the call's id under
 * "recent_call_id".
 */
package app.listeners

import android.content.Intent
import android.view.View

import com.melnerio.model.RecentCall
import com.melnerio.ui.CallInfo

import ui.adapters.RecentCallAdapter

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

    override fun onClick(view: View?) {
        // Any kind other than 1 ignores the click.
        when (kind) {
            1 -> {
                val intent = Intent((host as RecentCallAdapter).context, CallInfo::class.java).apply {
                    putExtra("recent_call_id", (payload as RecentCall).id)
                }
                (host as RecentCallAdapter).context.startActivity(intent)
            }

        }
    }

}
