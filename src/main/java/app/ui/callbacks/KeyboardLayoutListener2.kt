package app.ui.callbacks

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.melnerio.ui.SetSpeedDial

/**
 * The operation picks the cast target for activity. A mismatched pair throws ClassCastException on
 * the first layout pass.
 */
class KeyboardLayoutListener2(private val operation: Int,
                              private val activity: Any
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (this.operation) {
            2 -> {
                val setSpeedDial: SetSpeedDial = this.activity as SetSpeedDial
                // No scroll or flag change happens while the header is GONE.
                if (setSpeedDial.header.visibility != View.GONE) {
                    val rect: Rect = Rect()
                    setSpeedDial.scrollView.getWindowVisibleDisplayFrame(rect)
                    val screenHeight:Int = setSpeedDial.scrollView.getRootView().getHeight()
                    val keypadHeight:Int = screenHeight-rect.bottom
                    val numberTop:Int = intArrayOf(0,0)
                        .also { setSpeedDial.numberView().getLocationOnScreen(it) }
                        .let { it[1] }
                    val scrollTarget:Int = numberTop/2
                    if (keypadHeight>screenHeight*0.150000) {
                        if (!setSpeedDial.keyboardShown) {
                            setSpeedDial.scrollView.smoothScrollTo(0, scrollTarget)
                            setSpeedDial.keyboardShown = true}
                    }
                    else
                        setSpeedDial.keyboardShown = false
                }
            }
        }
    }
}
