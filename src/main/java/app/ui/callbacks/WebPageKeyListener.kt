package app.ui.callbacks

import android.view.KeyEvent
import android.view.View
import com.melnerio.ui.WebPageView

class WebPageKeyListener(
    val context: WebPageView
) : View.OnKeyListener {
    override fun onKey(
        view: View?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // There is no action check, so goBack runs on both key-down and key-up.
        if (keyCode == 4/* KeyEvent.KEYCODE_BACK */) {
            context.goBack()
        }
        // Always false, so the key event is never consumed.
        return false
    }
}
