/*
 * Applies observed values to InCallScreen's views, with kind selecting what the value means:
 * power-save state, hold flag, keypad visibility, audio route, contact details or, for any other
 * kind, the remaining call time. Every branch dereferences screen with !!, so the observer must be
 * created with a non-null screen, and each casts obj to the type its kind expects. Several
 * branches also write state onto the screen, such as callEndReason, keypadClosed, audioRoute and
 * contact.
 */
package app.ui.callbacks

import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.melnerio.R
import com.melnerio.model.ContactClass
import com.melnerio.ui.InCallScreen
import app.common.PowerSaverHelper

class InCallScreenObserver(
    val screen: InCallScreen?,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                val powerSaveState = (obj as Number).toInt()
                // Only states 1 and 2 act and any other value is ignored; state 1 hands the screen
                // to PowerSaverHelper, while state 2 records an end reason and ends the call.
                when (powerSaveState) {
                    1 -> {
                        // throws if powerSaverHelper isn't initialized yet
                        screen!!.powerSaverHelper
                        val pkg: String = screen.packageName
                        PowerSaverHelper.handlePowerSaverMode(screen, pkg)
                    }

                    2 -> {
                        screen!!.callEndReason = "PSM restricts network usage"
                        screen.endCall(false, false)
                    }
                }
            }

            1 -> {
                val hold = obj as Boolean
                screen!!.setCallOnHold(hold)
                Log.d("InCallScreen", "Call is ${if (hold) "hold" else "unhold"}")
            }

            2 -> {
                // Showing the keypad hides the header and switches the keypad icon; hiding it
                // restores both, and keypadClosed records which of the two applies.
                when (obj as Boolean) {
                    true -> {
                        screen!!.headerRL.visibility = View.GONE
                        screen.dtmfMenu.visibility = View.VISIBLE
                        screen.keyPadImg.setImageDrawable(ContextCompat.getDrawable(screen, R.drawable.mute_off))
                        screen.keypadClosed = false
                    }

                    false -> {
                        screen!!.headerRL.visibility = View.VISIBLE
                        screen.dtmfMenu.visibility = View.GONE
                        screen.keyPadImg.setImageDrawable(ContextCompat.getDrawable(screen, R.drawable.mute_on))
                        screen.keypadClosed = true
                    }
                }

            }

            3 -> {
                // True swaps the speaker control for the Bluetooth one and sets audioRoute to 0,
                // false swaps back with audioRoute 2; the same flag then goes to
                // updateBluetoothState once the views are switched.
                when (obj as Boolean) {
                    true -> {
                        screen!!.speakerView().visibility = View.GONE
                        screen.bluetoothRL.visibility = View.VISIBLE
                        screen.audioRoute = 0
                    }

                    false -> {
                        screen!!.speakerView().visibility = View.VISIBLE
                        screen.bluetoothRL.visibility = View.GONE
                        screen.audioRoute = 2
                    }
                }
                screen!!.updateBluetoothState(obj as Boolean)

            }

            4 -> {
                val contact = obj as ContactClass
                // A contact with a null name is logged and skipped, so the screen keeps whatever
                // contact it had before.
                if (contact.name == null) {
                    Log.d("InCallScreen", "onCreate: contact is null in Observer")
                } else if (contact.name != null) {
                    screen!!.contact = contact
                    Log.d("InCallScreen", "onCreate: ContactDetails name is ${contact.name}")
                    screen.showContact(contact)
                }
            }

            else -> {
                // Picks one of four time indicators by bracket: below 5, 5 to 14, 15 to 39, and 40
                // or more; for example 12 shows indicatorBelow15 and hides the other three. Each
                // branch first checks whether its own indicator is already visible, so repeated
                // values in the same bracket leave the views untouched.
                val timeLeft = obj as Long
                if (timeLeft < 5) {

                    if (screen!!.indicatorBelow5().visibility != View.VISIBLE) {
                        screen.indicatorBelow5().visibility = View.VISIBLE
                        screen.indicatorAbove40().visibility = View.GONE
                        screen.indicatorBelow40().visibility = View.GONE
                        screen.indicatorBelow15().visibility = View.GONE
                    }
                } else if (timeLeft < 15) {
                    if (screen!!.indicatorBelow15().visibility != View.VISIBLE) {
                        screen.indicatorBelow15().visibility = View.VISIBLE
                        screen.indicatorBelow5().visibility = View.GONE
                        screen.indicatorAbove40().visibility = View.GONE
                        screen.indicatorBelow40().visibility = View.GONE
                    }
                } else if (timeLeft < 40) {
                    if (screen!!.indicatorBelow40().visibility != View.VISIBLE) {
                        screen.indicatorBelow40().visibility = View.VISIBLE
                        screen.indicatorBelow5().visibility = View.GONE
                        screen.indicatorAbove40().visibility = View.GONE
                        screen.indicatorBelow15().visibility = View.GONE
                    }
                } else {
                    if (screen!!.indicatorAbove40().visibility != View.VISIBLE) {
                        screen.indicatorAbove40().visibility = View.VISIBLE
                        screen.indicatorBelow5().visibility = View.GONE
                        screen.indicatorBelow40().visibility = View.GONE
                        screen.indicatorBelow15().visibility = View.GONE
                    }
                }

            }

        }

    }
}
