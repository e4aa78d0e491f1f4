package app.ui.callbacks

import android.app.Activity
import android.content.Intent
import com.melnerio.ui.InCallScreen

object ActivityContextHelper {
    /** Opens the in-call screen, which places the call to number; name (a speed dial's) is shown for it. */
    fun callNumber(number: String, activity: Activity, name: String? = null) {
        activity.startActivity(Intent(activity, InCallScreen::class.java).putExtra("number", number).putExtra("name", name))
    }
}
