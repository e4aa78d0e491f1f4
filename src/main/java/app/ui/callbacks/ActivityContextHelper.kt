/*
 * Chooses which screen a call request opens. With no connection and the suggestion still enabled,
 * SuggestOfflineCalling gets the number; otherwise InCallScreen gets the number and the name.
 */
package app.ui.callbacks

import android.content.Context
import android.app.Activity
import android.content.Intent
import app.di.ConnectivityChecker
import com.melnerio.ui.InCallScreen
import com.melnerio.ui.SuggestOfflineCalling

object ActivityContextHelper {
    /** Opens the in-call screen, which places the call to number; name (a speed dial's) is shown for it. */
    fun callNumber(number: String, activity: Activity, name: String? = null) {
        // Without a connection an offline call is offered instead, until the user says not to ask again.
        if (!ConnectivityChecker.isConnected(activity) && activity.getSharedPreferences("offline_calling", Context.MODE_PRIVATE).getBoolean("suggest_offline", true)) {
            // The preference defaults to true, so the offer keeps appearing until the flag is
            // stored as false.
            return activity.startActivity(Intent(activity, SuggestOfflineCalling::class.java).putExtra("number", number))
        }
        activity.startActivity(Intent(activity, InCallScreen::class.java).putExtra("number", number).putExtra("name", name))
    }
}
