package hooks

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import app.handlers.LoginActivity

/**
 * Runs the activity's inject() once its context is available; kind names the activity (15 = Login).
 */
class ActivityRunnable(private val activity: LoginActivity, private val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        activity.inject()
    }
}
