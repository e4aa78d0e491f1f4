/*
 * Closes the order-status dialog on every click, and only for kind 2 signs out by clearing the
 * stored session, customer and pending order, then restarting at the start screen.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.melnerio.tools.BaseClass
import com.melnerio.ui.OrderStatus
import com.melnerio.ui.StartUp

/**
 * The order-status dialog's positive button: kind 2 logs out (the session, customer and pending
 * order are forgotten) and returns to the start screen.
 */
class OrderStatusDialogListener(val kind: Int, val status: OrderStatus) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (kind == 2) {
            status.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .remove("session_token").remove("customer_id").remove("pending_order").apply()
            // The in-memory token goes too, the same pair that Backend.keepSession sets together.
            BaseClass.sessionToken = null
            val intent = Intent(status, StartUp::class.java)
            // NEW_TASK with CLEAR_TASK empties the whole task, so Back cannot return to the order
            // screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            status.startActivity(intent)
            status.finish()
        }
    }
}
