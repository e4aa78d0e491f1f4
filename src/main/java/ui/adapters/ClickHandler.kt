package ui.adapters

import android.view.View
import com.melnerio.model.RecentCall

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

            5 -> {
                val call = target as RecentCall
                val adapter = payload as RecentCallAdapter
                // An empty number is never dialled.
                if (call.number != "") {
                    adapter.numberFormatter.dial(
                        adapter.context,
                        call.number,
                        "RecentCalls"
                    )
                }
            }
        }
    }
}
