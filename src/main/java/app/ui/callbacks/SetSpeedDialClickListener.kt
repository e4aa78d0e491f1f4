package app.ui.callbacks

import android.view.View
import com.melnerio.managers.ManageUI
import com.melnerio.ui.SetSpeedDial
import logging.AppLogger

/**
 * Operation 1 deletes and 0 saves. The contact-picker operation comes back with ContactsPicker.
 */
class SetSpeedDialClickListener(
    private val setSpeedDial: SetSpeedDial,
    private val operation: Int
) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (this.operation) {
                1 -> {
                    val setSpeedDial: SetSpeedDial = this.setSpeedDial
                    // The keyboard is hidden before the update, using the number view's window
                    // token.
                    ManageUI.hideKeyboard(
                        setSpeedDial,
                        setSpeedDial.numberView().windowToken
                    )
                    // updateSpeedDial gets true on the delete path and false on the save path.
                    setSpeedDial.updateSpeedDial(true)
                    AppLogger.log(
                        setSpeedDial,
                        SetSpeedDial::class.java,
                        "set_sd_tbn_delete pressed."
                    )
                }
                0 -> {
                    val setSpeedDial: SetSpeedDial = this.setSpeedDial
                    ManageUI.hideKeyboard(
                        setSpeedDial,
                        setSpeedDial.numberView().windowToken
                    )
                    setSpeedDial.updateSpeedDial(false)
                    AppLogger.log(
                        setSpeedDial,
                        SetSpeedDial::class.java,
                        "set_sd_btn_save pressed."
                    )
                }

            }
        }
    }
