/*
 * Handles OrderStatus button clicks by kind: 0 asks for logout confirmation in a dialog, 1
 * restarts the screen from its stored intent when retry is allowed, and any other kind opens the
 * invoice in WebPageView and logs the press.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnerio.R
import com.melnerio.ui.OrderStatus
import com.melnerio.ui.WebPageView
import dialogs.OrderStatusDialogListener
import ui.adapters.DismissClickListener
import logging.AppLogger

class OrderStatusClickListener(
    val status: OrderStatus,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                status.onBeforeButtonAction()
                val builder = AlertDialog.Builder(status)
                val message = status.getString(R.string.order_status_logout_question)
                // The message, button texts and button listeners are set on the builder before
                // create() builds the dialog.
                builder.setMessage(message)
                val positiveText = status.getString(R.string.order_status_log_out)
                val positiveListener = OrderStatusDialogListener(2, status)
                builder.setPositiveButton(positiveText, positiveListener)
                val negativeText = status.getString(R.string.order_status_cancel)
                val negativeListener = DismissClickListener(2)
                builder.setNegativeButton(negativeText, negativeListener)
                builder.create().show()
                // show() returns at once, so this runs before the user answers the dialog.
                status.onAfterButtonAction()
                AppLogger.log(status, OrderStatus::class.java, "os_logout button pressed.")
            }
            1 -> {
                // Both the retry flag and a non-null intent are required; otherwise the click does
                // nothing.
                if (status.isRetryEnabled && status.intent != null) {
                    val intent = status.intent!!
                    // The flag is added to the stored intent object itself, which is then started;
                    // CLEAR_TOP removes activities above an existing instance of the target, and
                    // finish() closes this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    status.startActivity(status.intent)
                    status.finish()
                }
            }
            else -> {
                // With no invoice URL the click is ignored and nothing is logged.
                if (status.invoiceUrl != null) {
                    val intent = Intent(status, WebPageView::class.java)
                    intent.putExtra("url", status.invoiceUrl)
                    intent.putExtra("name", "Invoice")
                    status.startActivity(intent)
                    status.onAfterButtonAction()
                    val url = status.invoiceUrl
                    AppLogger.log(status, OrderStatus::class.java, "os_invoice button pressed, invoice url: " + url)
                }
            }
        }
    }
}
