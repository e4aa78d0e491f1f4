/*
 * Helpers that work on the settings preferences: saving a created order's id as the pending order,
 * and dropping the session token before restarting at StartUp.
 */
package app.tools

import android.content.Context
import android.content.Intent
import com.melnerio.model.ResultCreateGoogleOrder
import com.melnerio.ui.MainActivity
import com.melnerio.ui.StartUp

/** Helpers of the main screen's order and session handling. */
class Utils {
    /** Builds the main screen again, so it shows the state just loaded. */
    fun refresh(activity: MainActivity) = activity.recreate()

    companion object {
        /** Keeps the order's id as the pending order, which the order status screen follows. */
        @JvmStatic
        fun saveOrder(result: ResultCreateGoogleOrder, context: Context) {
            // apply writes in the background. A null orderId removes the pending order, because
            // putString with null acts as remove.
            context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("pending_order", result.orderId).apply()
        }

        /** The backend no longer knows the customer: the session is dropped and the app starts over. */
        @JvmStatic
        fun handleInvalidCustomer(context: Context) {
            context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().remove("session_token").apply()
            // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK empties the
            // back stack so StartUp is the only screen left.
            context.startActivity(Intent(context, StartUp::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
