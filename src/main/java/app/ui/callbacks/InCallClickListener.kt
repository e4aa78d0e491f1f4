/*
 * Handles taps on the in-call screen's controls, one listener instance per control, with the
 * branch number chosen at construction deciding the action. Most branches act through the screen's
 * own methods or state and then write a line to its logger. Mute is the only branch that reaches
 * the current call object directly. The audio-output branch builds a single-choice dialog whose
 * picks go back to the screen.
 */
package app.ui.callbacks

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.melnerio.R
import com.melnerio.ui.InCallScreen
import com.melnerio.ui.MainActivity

class InCallClickListener(
    private val screen: InCallScreen,
    private val branch: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (branch) {
            0 -> {
                screen.resumeCall(false)
                screen.appLogger.log(screen, InCallScreen::class.java, "ics_resume_call button pressed.")
                return
            }
            1 -> {
                // Stored on the screen before endCall is invoked, so the reason is already set
                // while the call is being torn down.
                screen.callEndReason = "Call ended by user"
                screen.endCallRL.visibility = View.GONE
                screen.endCall(
                    false,
                    true
                )
                screen.appLogger.log(screen, InCallScreen::class.java, "End call button pressed.")
                return
            }
            2 -> {
                // While the call is on hold, mute toggling is ignored, though the press is still
                // logged below.
                if (!screen.isOnHold) {
                    if (!screen.isMuted) {
                        val counterparty = MainActivity.currentCall
                        // With no current call nothing changes: the icon, the label and isMuted
                        // all stay as they were.
                        if (counterparty != null) {
                            // setMute runs on a new plain thread. The icon, the label and the
                            // isMuted flag are updated right away without waiting for that thread
                            // to finish.
                            val thread = Thread { counterparty.setMute(true) }
                            thread.start()
                            screen.muteIcon.setImageDrawable(ContextCompat.getDrawable(screen, R.drawable.mute_on))
                            screen.muteText.text = screen.getString(R.string.in_call_unmute)
                            screen.isMuted = true
                            screen.appLogger.log(screen, InCallScreen::class.java, "Call set to mute.")
                        }
                    } else {
                        val counterparty2 = MainActivity.currentCall
                        if (counterparty2 != null) {
                            val thread2 = Thread { counterparty2.setMute(false) }
                            thread2.start()
                            screen.muteIcon.setImageDrawable(ContextCompat.getDrawable(screen, R.drawable.mute_off))
                            screen.muteText.text = screen.getString(R.string.in_call_mute)
                            screen.isMuted = false
                            screen.appLogger.log(screen, InCallScreen::class.java, "Call unmuted.")
                        }
                    }
                }
                screen.appLogger.log(screen, InCallScreen::class.java, "Mute call pressed.")
                return
            }
            3 -> {
                screen.toggleSpeaker(false)
                screen.appLogger.log(screen, InCallScreen::class.java, "Speakers button pressed.")
                return
            }
            4 -> {
                // Branches 4 and 5 behave identically: both copy the screen's dtmfVisible value
                // into the view model's speakerState.
                screen.inCallScreenViewModel.speakerState.value = screen.dtmfVisible
                screen.appLogger.log(screen, InCallScreen::class.java, "Show dtmf button pressed.")
                return
            }
            5 -> {
                screen.inCallScreenViewModel.speakerState.value = screen.dtmfVisible
                screen.appLogger.log(screen, InCallScreen::class.java, "Keypad button pressed.")
                return
            }
            else -> {
                // The order of these labels sets the index the dialog reports back: 0 is
                // Bluetooth, 1 is speaker and 2 is phone.
                val outputNames = arrayOf(
                    screen.getString(R.string.audio_output_bluetooth),
                    screen.getString(R.string.audio_output_speaker),
                    screen.getString(R.string.audio_output_phone)
                )
                val builder = AlertDialog.Builder(screen)
                builder.setTitle(R.string.audio_output_title)
                val charSequenceArray = outputNames as Array<CharSequence>
                // This index is pre-checked in the dialog. It must be 0 to 2 to mark an entry, and
                // -1 leaves none checked.
                val selectedOutput = screen.selectedAudioOutput
                // A pick passes the dialog and the chosen index to the screen, and this listener
                // does not dismiss the dialog itself.
                val callbackFunc = DialogInterface.OnClickListener { dialog, which ->
                    screen.onAudioOutputSelected(dialog, which)
                }
                builder.setSingleChoiceItems(charSequenceArray, selectedOutput, callbackFunc)
                builder.create().show()
                screen.appLogger.log(screen, InCallScreen::class.java, "Bluettoth button pressed.")
                return
            }
        }
    }
}
