package contact

import android.view.MotionEvent
import android.view.View
import com.melnerio.ui.contact.ContactsList
import v4.h_2

/**
 * Touch listener for the contacts side index and for [h_2] targets.
 */
class ContactsTouchListener(
    private val type: Int,
    private val target: Any
) : View.OnTouchListener {
    /**
     * Always returns false, so the touch is not consumed.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (type) {
            0 -> {
                val cl: ContactsList = target as ContactsList
                // Coordinates are stored on the list before getRightEditPos is called.
                cl.touchX = event.x
                cl.touchY = event.y
                cl.getRightEditPos()
                // Lifting the finger clears and hides the index letter bubble.
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    cl.selectedIndex.setText("")
                    cl.selectedIndexHolder.visibility = View.GONE
                }
            }

            else -> {
                val tracker = target as h_2
                if (event.action == MotionEvent.ACTION_UP) {
                    val elapsed = System.currentTimeMillis() - tracker.o
                    // The flag is cleared unless the last activation was within 300 ms.
                    if (!(elapsed >= 0L && elapsed <= 300L)) {
                        tracker.m = false
                    }
                    tracker.u()
                    // m is true again after u() and o records this lift, so the next lift is timed
                    // from now.
                    tracker.m = true
                    tracker.o = System.currentTimeMillis()
                }
            }
        }
        return false
    }
}
