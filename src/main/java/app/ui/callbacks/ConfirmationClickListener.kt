/*
 * One click handler for the offline-calling confirmation screen, where kind picks the action. A
 * kind of 0 closes the screen, 1 marks it confirmed and continues the call, and any other value
 * opens this app's system settings page.
 */
package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.melnerio.ui.OfflineCallingConfirmation

class ConfirmationClickListener(val context: OfflineCallingConfirmation, val kind : Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                context.finish()
            }
            1 -> {
                context.confirmed = true
                context.continueCall()
            }
             else -> {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.packageName, null)
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
