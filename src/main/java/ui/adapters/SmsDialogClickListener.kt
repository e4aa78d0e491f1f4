/*
 * Handles the item picked in the option dialogs that SmsLongClickListener opens for a message row
 * (mode 0) or a thread row (mode 1) of SmsAdapter. The constructor used fixes mode and what
 * payload holds. onClick branches on mode, then on which, the index of the picked item. Branches
 * copy the message text, open NewSms, or drop a row from the adapter's list and start SmsDeleter
 * or SmsThreadDeleter on the IO dispatcher. Other branches open a yes/no dialog whose yes button
 * gets SuggestDialogClickListener or OfflineCallsDialogClickListener and whose no button gets
 * DismissClickListener.
 */
package ui.adapters

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import com.melnerio.R
import com.melnerio.managers.OfflineCallsDialogClickListener
import com.melnerio.managers.SuggestDialogClickListener
import com.melnerio.model.SmsClass
import com.melnerio.ui.NewSms
import app.viewmodel.tasks.SmsDeleter
import app.viewmodel.tasks.SmsThreadDeleter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SmsDialogClickListener : DialogInterface.OnClickListener {
    /**
     * 0 when payload is an SmsClass and 1 when it is a phone number String; onClick casts payload
     * according to this value.
     */
    @JvmField
    val mode: Int
    /**
     * Typed as a general adapter, but both constructors take SmsAdapter, so the casts in onClick
     * hold.
     */
    @JvmField
    val owner: RecyclerView.Adapter<*>
    @JvmField
    val payload: Any
    @JvmField
    val context: Context
    /**
     * Row index in the adapter's list when the dialog was built; the delete branches remove that
     * index directly.
     */
    @JvmField
    val position: Int

    constructor(owner: SmsAdapter, payload: SmsClass, context: Context, position: Int) : super() {
        mode = 0
        this.owner = owner
        this.payload = payload
        this.context = context
        this.position = position
    }

    /**
     * Differs from the message constructor in parameter order as well as payload type, which is
     * what lets the two overloads be told apart.
     */
    constructor(owner: SmsAdapter, payload: String, position: Int, context: Context) : super() {
        mode = 1
        this.owner = owner
        this.payload = payload
        this.position = position
        this.context = context
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val adapter = owner as SmsAdapter
                val sms = payload as SmsClass
                val ctx = context
                when (which) {
                    0 -> {
                        // Choosing which 0 puts the message text on the clipboard under the
                        // message label and confirms with a short toast.
                        val text = sms.smsText
                        val label = ctx.getString(R.string.string_message)
                        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
                        Toast.makeText(ctx, ctx.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
                    }
                    1 -> {
                        // Opens NewSms, passing the message text under content_sms along with a
                        // number extra.
                        val intent = Intent(ctx, NewSms::class.java)
                        intent.putExtra("content_sms", sms.smsText)
                        intent.putExtra("number", "")
                        ctx.startActivity(intent)
                    }
                    2 -> {
                        // The row is removed from the adapter's list before the background delete
                        // starts, so position must still index that same row.
                        val messages = adapter.messages!!
                        messages.removeAt(position)
                        // notifyDataSetChanged redraws every row rather than animating the single
                        // removal.
                        adapter.notifyDataSetChanged()
                        val vm = adapter.viewModel
                        // deletes the message in the background
                        CoroutineScope(Dispatchers.IO).launch { SmsDeleter(vm, sms, ctx).run() }
                    }
                    3 -> {
                        // The !! throws if the message has no number, before any dialog is built.
                        val number = sms.number!!
                        val builder = AlertDialog.Builder(ctx)
                        val message = ctx.getString(R.string.suggest_number)
                        // dialog message, positive and negative buttons
                        builder.setMessage(message)
                        val handler = SuggestDialogClickListener(adapter, number, ctx)
                        builder.setPositiveButton(ctx.getText(R.string.yes_suggest), handler)
                        val negative = ctx.getString(R.string.no)
                        val dismiss = DismissClickListener(0)
                        builder.setNegativeButton(negative, dismiss)
                        builder.create().show()
                    }
                    else -> {
                    }
                }
                return
            }
            else -> {
                val adapter = owner as SmsAdapter
                val number = payload as String
                val ctx = context
                if (which == 0) {
                    // Here the background job starts before the row leaves smsThreads; the job
                    // receives only the view model and the number, so it does not read the list.
                    val vm = adapter.viewModel
                    // deletes the thread in the background
                    CoroutineScope(Dispatchers.IO).launch { SmsThreadDeleter(vm, number).run() }
                    val messages = adapter.smsThreads!!
                    messages.removeAt(position)
                    adapter.notifyDataSetChanged()
                } else if (which == 1) {
                    // Blocking asks for confirmation first. The positive handler gets the context
                    // and the adapter.
                    val builder = AlertDialog.Builder(ctx)
                    val message = ctx.getString(R.string.block_no)
                    builder.setMessage(message)
                    val positive = ctx.getString(R.string.yes_suggest)
                    val handler = OfflineCallsDialogClickListener(3, ctx, adapter)
                    builder.setPositiveButton(positive, handler)
                    val negative = ctx.getString(R.string.no)
                    val dismiss = DismissClickListener(1)
                    builder.setNegativeButton(negative, dismiss)
                    builder.create().show()
                }
                return
            }
        }
    }
}
