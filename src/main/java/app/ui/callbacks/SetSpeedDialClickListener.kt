/*
 * Handles clicks on the SetSpeedDial screen, chosen by operation code. Code 0 saves and code 1
 * deletes the speed dial, each after hiding the keyboard from the number view. Any other code
 * opens ContactsPicker in single-choice mode through the screen's result launcher. Every branch
 * logs which button was pressed.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import com.melnerio.managers.ManageUI
import com.melnerio.ui.SetSpeedDial
import com.melnerio.ui.contact.ContactsPicker
import logging.AppLogger

class SetSpeedDialClickListener(
    private val setSpeedDial: SetSpeedDial,
    private val operation: Int
) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (this.operation) {
                1 -> {
                    ManageUI.hideKeyboard(
                        setSpeedDial,
                        setSpeedDial.numberView().windowToken
                    )
                    // The same updateSpeedDial method serves both buttons: true here for delete,
                    // false in the save branch.
                    setSpeedDial.updateSpeedDial(true)
                    AppLogger.log(
                        setSpeedDial,
                        SetSpeedDial::class.java,
                        "set_sd_tbn_delete pressed."
                    )
                }
                0 -> {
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
                else -> {
                    val intent:Intent = Intent(setSpeedDial, ContactsPicker::class.java)
                    intent.putExtra("multipleChoice", false)
                    // The chosen contact comes back through the callback registered with
                    // mResultLauncher on SetSpeedDial, not through this listener.
                    setSpeedDial.mResultLauncher.launch(intent)
                    AppLogger.log(
                        setSpeedDial,
                        SetSpeedDial::class.java,
                        "set_sd_add_from_contacts pressed."
                    )
                }

            }
        }
    }
