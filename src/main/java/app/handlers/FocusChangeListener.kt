package app.handlers

import android.view.View
import com.melnerio.ui.CreateAccount

class FocusChangeListener(
    val kind: Int,
    val target: Any,
) : View.OnFocusChangeListener {

    /**
     * Kind must match target's class, or the cast throws ClassCastException on the first focus
     * change.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            1 -> {
                val activity = target as CreateAccount
                if (hasFocus) {
                    activity.referralDescriptionTV.visibility = View.VISIBLE
                } else {
                    activity.referralDescriptionTV.visibility = View.GONE
                }
            }
        }
    }
}
