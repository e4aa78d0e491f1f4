package ui.adapters

import android.content.Intent
import android.view.View
import com.google.android.material.chip.Chip
import com.melnerio.model.SmsThread
import com.melnerio.ui.CustomSmsList
import com.melnerio.ui.NewSms

/**
 * One listener class serves many screens. `type` picks the branch, and `target` and `payload` must
 * hold the types that branch casts them to, otherwise onClick throws ClassCastException.
 */
class ClickHandler(
    val target: Any?,
    val type: Int,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {

            2 -> {
                val adapter = target as SmsFragment
                val smsThread = payload as SmsThread
                val ctx = adapter.context
                val intent = Intent(ctx, CustomSmsList::class.java)
                intent.putExtra("number", smsThread.number)
                ctx.startActivity(intent)
            }

            else -> {
                // Removing the last chip hides the scroll view and shows the hint again. The chip
                // id is dropped from chipIds so both stay in step.
                val adapter = target as NewSms
                val chip = payload as Chip
                adapter.chipGroup.removeView(chip)
                if (adapter.chipGroup.childCount == 0) {
                    adapter.scrollView.visibility = View.GONE
                    adapter.hintTv.visibility = View.VISIBLE
                }
                adapter.chipIds.remove(chip.id)
            }
        }
    }
}
