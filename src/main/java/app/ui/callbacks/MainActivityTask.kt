package app.ui.callbacks

import com.melnerio.ui.MainActivity

class MainActivityTask(
    val activity: MainActivity,
    val kind: Int
) : Runnable {
    override fun run() {
        // Any kind other than 0 reports connection change 3.
        when (kind) {
            else -> {
                activity.handleConnectionChange(3)
            }
        }
    }
}
