/*
 * Runs on every global layout pass of a screen's view tree and, by operation, adjusts that screen
 * while the soft keyboard is up. For operations 1 and 2 it measures the keyboard as the root
 * view's height minus the bottom of the window's visible frame. When that passes the threshold, it
 * scrolls the screen's scroll view once and records the opening in the screen's keyboardShown
 * flag. Operation 2 aims at half the number view's screen y and does nothing while the header is
 * gone. Other operation values store the contact list's side index height.
 */
package app.ui.callbacks

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.melnerio.ui.CustomSmsList
import com.melnerio.ui.ForgotPassword
import com.melnerio.ui.SetSpeedDial
import com.melnerio.ui.contact.ContactsList

/**
 * The operation picks the cast target for activity. A mismatched pair throws ClassCastException on
 * the first layout pass.
 */
class KeyboardScrollListener(private val operation: Int,
                              private val activity: Any
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (this.operation) {
            0 -> {
                val customSmsList: CustomSmsList = this.activity as CustomSmsList
                val rect: Rect = Rect()
                customSmsList.decorView.getWindowVisibleDisplayFrame(rect)
                rect.height()
            }
            1 -> {
                val forgotPassword: ForgotPassword = this.activity as ForgotPassword
                val rect: Rect = Rect()
                forgotPassword.scrollView.getWindowVisibleDisplayFrame(rect)
                // The root view's height stands for the screen, so the test is measured against
                // the window's root.
                val screenHeight:Int = forgotPassword.scrollView.getRootView().getHeight()
                // The keypad height is the part of the root view below the visible frame. For
                // example, a 2000 px root with a visible bottom at 1400 gives 600, which is above
                // the 300 px threshold.
                val keypadHeight:Int = screenHeight-rect.bottom
                // getLocationOnScreen fills [x, y], and only the y, the logo's top on screen, is
                // kept.
                val logoTop:Int = intArrayOf(0,0)
                    .also { forgotPassword.logoImg.getLocationOnScreen(it) }
                    .let { it[1] }
                // The target is half of the logo's bottom edge. For example, top 200 and height
                // 400 give a scroll to 300.
                val scrollTarget:Int = (logoTop+forgotPassword.logoImg.getHeight())/2
                // the keyboard is considered open when it covers more than 15% of the screen
                if (keypadHeight>screenHeight*0.150000) {
                    // The flag makes the scroll happen once per keyboard opening. It is reset only
                    // when the keyboard is judged closed.
                    if (!forgotPassword.keyboardShown) {
                        // The scroll is vertical only, with x at 0. Without the flag check, every
                        // layout pass while the keyboard is up would start the scroll again.
                        forgotPassword.scrollView.smoothScrollTo(0,scrollTarget)
                        forgotPassword.keyboardShown = true}
                }
                else
            forgotPassword.keyboardShown = false
            }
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
                    // The target is half of the number view's top; for example, a top of 500 px
                    // gives a scroll to 250.
                    val scrollTarget:Int = numberTop/2
                    // This is the same test as in operation 1: with a 2000 px root, more than 300
                    // px hidden counts as open.
                    if (keypadHeight>screenHeight*0.150000) {
                        if (!setSpeedDial.keyboardShown) {
                            setSpeedDial.scrollView.smoothScrollTo(0, scrollTarget)
                            setSpeedDial.keyboardShown = true}
                    }
                    else
                        setSpeedDial.keyboardShown = false
                }
            }
            else -> {
                // Any other operation value records the side index's current height on each layout
                // pass.
                val value: View = (this.activity as ContactsList).sideIndexLL
                    (this.activity as ContactsList).sideIndexHeight = value.height
            }
        }
    }
}
