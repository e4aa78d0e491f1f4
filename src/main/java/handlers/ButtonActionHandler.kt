/*
 * Acts on a custom-message button press: it records the message as seen, then picks an intent or
 * closes the app according to the button's action string.
 */
package handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.melnerio.model.CustomButton
import com.melnerio.model.CustomMessageClass
import com.melnerio.ui.MainActivity
import com.melnerio.ui.WebPageView

/**
 * Runs the action of a custom message's button (kind 7): the message is marked as seen, then
 * "open_url_browser" opens the url in a browser, "open_url_webview" in the app's web page and
 * "force_close" closes the app; "cancel" only closes the message.
 */
class ButtonActionHandler(private val activity: MainActivity, private val kind: Int, private val message: CustomMessageClass) : (CustomButton) -> Unit {
    override fun invoke(button: CustomButton) {
        // The seen flag is stored under the message id before the action is chosen, so any button,
        // even one with an unlisted action, marks the message seen.
        activity.getSharedPreferences("custom_messages", Context.MODE_PRIVATE).edit().putBoolean(message.id, true).apply()
        when (button.action) {
            "open_url_browser" -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(button.url)))
            "open_url_webview" -> activity.startActivity(Intent(activity, WebPageView::class.java).putExtra("url", button.url).putExtra("name", button.name))
            "force_close" -> activity.finishAffinity()
        }
    }
}
