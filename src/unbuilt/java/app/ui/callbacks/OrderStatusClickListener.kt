package app.ui.callbacks

import android.content.Intent
import android.view.View
import com.melnerio.ui.OrderStatus
import com.melnerio.ui.WebPageView
import dialogs.OrderStatusDialogListener
import ui.adapters.DismissClickListener
import util.LogHelper

class OrderStatusClickListener(
    val status: OrderStatus,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Kind 0 asks for logout confirmation, kind 1 restarts the held intent, and any other kind
        // opens the invoice page.
        when (kind) {
            0 -> {
                status.onBeforeButtonAction()
                val builder = B1.w_2(status)
                val message = status.getString(2131820857)
                // The message, button texts and button listeners are written into the builder's
                // params before f() builds the dialog.
                val params = builder.r as i.b_2
                params.f = message
                val positiveText = status.getString(2131821008)
                val positiveListener = OrderStatusDialogListener(2, status)
                params.g = positiveText
                params.h = positiveListener
                val negativeText = status.getString(2131820651)
                val negativeListener = DismissClickListener(2)
                params.i = negativeText
                params.j = negativeListener
                builder.f().show()
                status.onAfterButtonAction()
                LogHelper.log(status, OrderStatus::class.java, "os_logout button pressed.")
            }
            1 -> {
                // Both checks are needed, since retry can be enabled while no intent is held.
                if (status.isRetryEnabled && status.intent != null) {
                    val intent = status.intent!!
                    intent.addFlags(67108864)
                    status.startActivity(status.intent)
                    status.finish()
                }
            }
            else -> {
                // Without an invoice URL the click does nothing and nothing is logged.
                if (status.invoiceUrl != null) {
                    val intent = Intent(status, WebPageView::class.java)
                    intent.putExtra("url", status.invoiceUrl)
                    intent.putExtra("name", "Invoice")
                    status.startActivity(intent)
                    status.onAfterButtonAction()
                    val url = status.invoiceUrl
                    LogHelper.log(status, OrderStatus::class.java, "os_invoice button pressed, invoice url: " + url)
                }
            }
        }
    }
}
