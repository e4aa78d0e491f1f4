/*
 * Forwards touches on a ContactsList to the fragment: type 0 stores the touch coordinates, calls
 * getRightEditPos, and on release clears selectedIndex and hides its holder; other types do
 * nothing.
 */
package contact

import android.view.MotionEvent
import android.view.View
import com.melnerio.ui.contact.ContactsList

/**
 * Touch listener for the contacts side index.
 */
class ContactsTouchListener(
    private val type: Int,
    private val target: Any
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (type) {
            0 -> {
                val cl: ContactsList = target as ContactsList
                cl.touchX = event.x
                cl.touchY = event.y
                cl.getRightEditPos()
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    cl.selectedIndex.setText("")
                    cl.selectedIndexHolder.visibility = View.GONE
                }
            }

        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
