/*
 * Compares the visible window height across layout passes and treats a change larger than
 * keyboardHeightThreshold as the keyboard opening or closing.
 */
package contact

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.melnerio.ui.contact.ContactsList

/** Hides the side index while the keyboard is open and shows it again when it closes. */
class KeyboardVisibilityListener(
    val contactsList: ContactsList
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * A value of 0 means nothing has been measured yet, so the first pass only records the height.
     */
    var lastHeight = 0
    val displayFrame = Rect()

    override fun onGlobalLayout() {
        val view = contactsList.layoutRoot!!
        view.getWindowVisibleDisplayFrame(displayFrame)
        val height = displayFrame.height()
        if (lastHeight != 0) {
            // With a threshold of 200, a drop from 1800 to 1000 counts as the keyboard opening; a
            // drop of 150 changes nothing.
            if (lastHeight > height + contactsList.keyboardHeightThreshold) {
                contactsList.sideIndexLL.visibility = View.GONE
                contactsList.sideIndexHiddenBy = "global_layout_listener"
            } else if (lastHeight + contactsList.keyboardHeightThreshold < height) {
                // On close, the index returns only if the search box is empty, so an active search
                // keeps it hidden.
                if (contactsList.inputSearchET.text.isEmpty()) {
                    contactsList.sideIndexLL.visibility = View.VISIBLE
                }
            }
        }
        lastHeight = height
    }
}
