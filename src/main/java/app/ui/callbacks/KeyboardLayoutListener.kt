/*
 * Reacts to global layout passes: kind 0 toggles BillingInfoActivity's footer depending on whether
 * the soft keyboard appears open, and any other kind detaches an OnDrawListener from a view's tree
 * observer. The target and callback parameters are cast to different types per kind, so they must
 * be passed to match the kind.
 */
package app.ui.callbacks

import android.graphics.Rect
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.melnerio.ui.BillingInfoActivity

class KeyboardLayoutListener(
    val target: Any?,
    val callback: KeyEvent.Callback?,
    val kind: Int,
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val activity = callback as BillingInfoActivity
                val cl = target as ConstraintLayout
                val rect = Rect()
                cl.getWindowVisibleDisplayFrame(rect)
                val screenHeight = cl.rootView.height

                // rect.bottom is the position above soft keypad or device button.
                // if keypad is shown, the rect.bottom is smaller than that before.
                val keypadHeight = screenHeight - (rect.bottom - rect.top)
                // Example: a root height of 2000 with a visible frame from 200 to 1200 gives 2000
                // - 1000 = 1000, above 500, so the footer is hidden; a difference of 500 or less
                // counts as no keyboard.
                if (keypadHeight > 500) {
                    Log.d("BillingInfoActivity", "onCreateView: Keyboard is shown!")
                    activity.binding!!.footerView!!.visibility = View.GONE
                } else {
                    activity.binding!!.footerView!!.visibility = View.VISIBLE
                    Log.d("BillingInfoActivity", "onCreateView: Keyboard is hidden!")
                }
            }
            else -> {
                (callback as View).viewTreeObserver?.removeOnDrawListener(target as ViewTreeObserver.OnDrawListener)
            }
        }
    }
}
