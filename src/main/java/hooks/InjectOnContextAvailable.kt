/*
 * Bridges the activity's context-available callback to its inject(), picking the cast from kind.
 */
package hooks

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import app.handlers.BaseSmsActivity
import app.handlers.LoginActivity
import com.melnerio.ui.AddNewPinless

/**
 * Runs the activity's inject() once its context is available; kind names the activity (15 = Login,
 * 1 = BaseSmsActivity, 4 = AddNewPinless).
 */
class InjectOnContextAvailable(private val activity: Any, private val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        // Every kind other than 1 or 4 is cast to LoginActivity, and a kind that doesn't match the
        // activity's class throws ClassCastException.
        when (kind) {
            1 -> (activity as BaseSmsActivity).inject()
            4 -> (activity as AddNewPinless).inject()
            else -> (activity as LoginActivity).inject()
        }
    }
}
