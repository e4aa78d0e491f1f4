/*
 * Adds scroll gestures into the contacts list's offsets and calls handleScroll only while both
 * offsets are zero or above.
 */
package contact

import android.view.GestureDetector
import android.view.MotionEvent
import com.melnerio.ui.contact.ContactsList

public class ContactsListScrollListener(
    val contactsList: ContactsList
) : GestureDetector.SimpleOnGestureListener() {
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // The distance is subtracted, so scrolling 10 from an offset of 0 gives -10 and skips
        // handleScroll.
        contactsList.scrollOffsetX -= distanceX
        contactsList.scrollOffsetY -= distanceY
        if (contactsList.scrollOffsetX >= 0f && contactsList.scrollOffsetY >= 0f) {
            contactsList.handleScroll()
        }
        return super.onScroll(e1, e2, distanceX, distanceY)
    }
}
