/*
 * Callback that, for kind 0 (setRecentState), stores an Int into MainActivity.recentState, which
 * MainActivityObserver checks for 1; any other kind only casts the value to Int? and discards it.
 */
package app.ui.callbacks

import com.melnerio.ui.MainActivity

class MainActivityIntListener( private val kind: Int ) : (Any?) -> Unit {
    override fun invoke(callStatus : Any?) {
        when (kind) {
            0 -> {
                val callStatus = callStatus as Int

                MainActivity.recentState = callStatus;

            }
            else -> {
                callStatus as Int?
            }
        }
    }

    companion object {
        val setRecentState = MainActivityIntListener(0)
        val noOpListener = MainActivityIntListener(1)

    }
}
