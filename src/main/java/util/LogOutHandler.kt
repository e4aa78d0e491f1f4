/*
 * Log-out confirmation callback that receives the pressed button; only button 2 clears the stored
 * session and customer and restarts at the start screen.
 */
package util

import android.content.Context
import android.content.Intent
import com.melnerio.ui.StartUp
import ui.adapters.MoreMenuAdapter

/**
 * Kind 6: the more menu's log-out confirmation. Its "yes" button (2) forgets the session and
 * customer and opens the start screen in place of everything else.
 */
class LogOutHandler(private val kind: Int, private val adapter: MoreMenuAdapter) : (Int) -> Unit {
    override fun invoke(button: Int) {
        // Any other button, 1 for example, returns without doing anything.
        if (button != 2) return
        val context = adapter.context
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .remove("session_token").remove("customer_id").apply()
        // NEW_TASK lets the adapter's context start an activity, and CLEAR_TASK drops everything
        // that was below it.
        context.startActivity(Intent(context, StartUp::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
