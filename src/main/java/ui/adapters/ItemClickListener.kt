/*
 * The chosen position lives in a static on MultipleLinesScreen, and the full redraw moves the
 * check mark.
 */
package ui.adapters

import android.view.View
import com.melnerio.ui.MultipleLinesScreen

/**
 * A click on a line of the number-alias list makes it the chosen one and redraws the list.
 */
class ItemClickListener(private val adapter: ChoiceAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        MultipleLinesScreen.selectedPosition = position
        adapter.notifyDataSetChanged()
    }
}
