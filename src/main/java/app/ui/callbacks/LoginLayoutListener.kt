package app.ui.callbacks

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.melnerio.R
import com.melnerio.ui.Login

internal class LoginLayoutListener(val login: Login, val mode: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Mode 0 positions the logo once, mode 1 prepares the header, and any other mode tracks
        // the keyboard on each layout pass.
        when (mode) {
            0 -> {
                login.constraintLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // For example, a 2000 px screen and a 1200 px container give a 400 px top margin.
                // The margin is applied only when the container is shorter than the screen.
                val containerHeight = login.constraintLayout.measuredHeight

                val size = Point()
                login.windowManager.defaultDisplay.getRealSize(size)
                val screenheight = size.y

                val params = login.logo.layoutParams as ConstraintLayout.LayoutParams
                // Margin that centers the container vertically on the screen
                params.topMargin = (screenheight - containerHeight) / 2
                // We check if after the calculation we get some free space at the botton.
                if (screenheight > params.topMargin + containerHeight) {
                    // Add the corresponding topMargin.
                    login.logo.layoutParams = params
                }
            }

            1 -> {
                if (login.headerGroup.visibility != View.GONE) {
                    // The header is prepared once, so this listener goes.
                    login.scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Adds a mode-2 listener, so every later layout pass of the scroll view
                    // rechecks the keyboard.
                    login.scrollView.viewTreeObserver.addOnGlobalLayoutListener(LoginLayoutListener(login, 2))
                    login.adjustLayout()
                    // A resource flag decides whether the forgot-password link is shown.
                    if (!login.resources.getBoolean(R.bool.hasforgotpassword))
                        login.forgotPasswordText.visibility = View.GONE
                }
            }

            else -> {
                if (login.headerGroup.visibility != View.GONE) {
                    // We check the keyboard status
                    // Get the visible display frame
                    val rect = Rect()
                    login.scrollView.getWindowVisibleDisplayFrame(rect)
                    // Get the Height
                    val screenHeight = login.scrollView.rootView.height
                    // Calculate it to get the keyboard height.
                    val keypadHeight = screenHeight - rect.bottom
                    // We check where to scroll
                    val location = IntArray(2)
                    login.emailField.getLocationOnScreen(location)
                    // The scroll target is half the email field's on-screen y. For example, y =
                    // 800 scrolls to 400.
                    val scrollToHeight = location[1] / 2
                    // We check the keyboard status
                    if (keypadHeight > screenHeight * 0.15) {
                        // Keyboard is opened so we scroll, only once while it stays open
                        if (!login.loggingIn) {
                            // Scroll to correct position
                            login.scrollView.smoothScrollTo(0, scrollToHeight)
                            // loggingIn latches the scroll while the keyboard is open. It is
                            // cleared once the gap is 15% of root height or less, for example 300
                            // px of 2000.
                            login.loggingIn = true
                        }
                    } else // Reset the value
                        login.loggingIn = false
                }
            }
        }
    }
}
