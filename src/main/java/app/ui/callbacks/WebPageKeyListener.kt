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
        // Back steps back once, on key-up, and both halves of the press are consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event?.action == KeyEvent.ACTION_UP) context.goBack()
            return true
        }
        return false
    }
}
