/*
 * Cancels the dialog on any click, whatever mode it was built with.
 */
package ui.adapters

import android.content.DialogInterface

class DismissClickListener(@JvmField val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> dialog.cancel()
            1 -> dialog.cancel()
            else -> {
                dialog.cancel()
            }
        }
    }
}
