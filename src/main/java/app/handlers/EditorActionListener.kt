/*
 * Handles the keyboard action key for two screens, chosen by kind. Kind 0 hides the keyboard on a
 * BaseSearchFragment for Enter or Done, then returns false so default handling still runs. Any
 * other kind clicks SetSpeedDial's save button on Done, and only while that button is fully
 * opaque.
 */
package app.handlers

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.melnerio.ui.SetSpeedDial

class EditorActionListener(
    val kind: Int,
    val target: Any,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean =
        when (kind) {
            0 -> {
                val fragment = target as BaseSearchFragment
                if ((event?.keyCode == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    fragment.uiManage.hideKeyboard(fragment.context!!, fragment.searchInput.windowToken)
                }
                false
            }

            else -> {
                val dial = target as SetSpeedDial
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (dial.saveBtn.alpha == 1f) dial.saveBtn.performClick()
                    true
                } else false
            }
        }
}
