/*
 * Opens an options dialog when an SmsAdapter row is long-pressed. It lists four message actions
 * for an SmsClass (mode 0), or delete and block for an SmsThread (any other mode). The chosen
 * item's index reaches SmsDialogClickListener.onClick as which, so the order of the strings
 * decides which branch runs. The stored position is passed on for removing the row from the list.
 */
package ui.adapters

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.melnerio.R
import com.melnerio.model.SmsClass
import com.melnerio.model.SmsThread

/**
 * mode 0 expects payload to be an SmsClass; any other value expects an SmsThread, and a mismatch
 * throws on the cast.
 */
class SmsLongClickListener(
    @JvmField val owner: RecyclerView.Adapter<*>,
    @JvmField val payload: Any,
    @JvmField val position: Int,
    @JvmField val mode: Int
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        when (mode) {
            0 -> {
                val adapter = owner as SmsAdapter
                val sms = payload as SmsClass
                val ctx = adapter.context
                val items = arrayOf<CharSequence>(
                    ctx.getString(R.string.copy),
                    ctx.getString(R.string.new_sms_fragment),
                    ctx.getString(R.string.details),
                    ctx.getString(R.string.delete)
                )
                val handler = SmsDialogClickListener(adapter, sms, ctx, position)
                val builder = AlertDialog.Builder(ctx)
                val title = ctx.getString(R.string.options)
                // dialog title, list items and item click handler
                builder.setTitle(title)
                builder.setItems(items, handler)
                builder.create().show()
                // Returning true consumes the long press, so the row's plain click does not fire
                // as well.
                return true
            }
            else -> {
                val adapter = owner as SmsAdapter
                val thread = payload as SmsThread
                // Throws if the thread has no number, and no dialog opens in that case.
                val number = thread.number!!
                val ctx = adapter.context
                val items = arrayOf<CharSequence>(
                    ctx.getString(R.string.delete),
                    ctx.getString(R.string.block_number)
                )
                val handler = SmsDialogClickListener(adapter, number, position, ctx)
                val builder = AlertDialog.Builder(ctx)
                val title = ctx.getString(R.string.choose_an_option)
                builder.setTitle(title)
                builder.setItems(items, handler)
                builder.create().show()
                return true
            }
        }
    }
}
