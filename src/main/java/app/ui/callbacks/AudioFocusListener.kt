/*
 * Reacts to audio-focus changes for an in-call screen, and every handled change refreshes the
 * screen's call status and logs to both the app logger and logcat. Full and transient losses clear
 * the screen's resumeOnFocusGain flag under the shared focusLock, while a ducking loss leaves the
 * flag as it is. A gain acts only if that flag is still set, and it clears the flag before
 * refreshing. So a gain that follows a full or transient loss does nothing.
 */
package app.ui.callbacks

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.util.Log
import com.melnerio.ui.InCallScreen
import logging.AppLogger

class AudioFocusListener(
    private val screen: InCallScreen,
    private val focusLock: Any,
    private val focusRequest : AudioFocusRequest
) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        // Any focus code not matched here, including the transient gain variants, is ignored.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                screen.updateCallStatus()
                AppLogger.log(screen.applicationContext, InCallScreen::class.java, "AUDIOFOCUS_LOSS_TRANSIENT_DUCK called")
                Log.d("AudioFocus", "AUDIOFOCUS_LOSS_TRANSIENT_DUCK called")
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                synchronized(focusLock) {
                    screen.resumeOnFocusGain = false
                }
                screen.updateCallStatus()
                AppLogger.log(screen.applicationContext, InCallScreen::class.java, "AUDIOFOCUS_LOSS_TRANSIENT called")
                Log.d("AudioFocus", "AUDIOFOCUS_LOSS_TRANSIENT called")
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                synchronized(focusLock) {
                    screen.resumeOnFocusGain = false
                }
                screen.updateCallStatus()
                AppLogger.log(screen.applicationContext, InCallScreen::class.java, "AUDIOFOCUS_LOSS called")
                Log.d("AudioFocus", "AUDIOFOCUS_LOSS called")
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                // The flag is cleared before the refresh, so a second gain in a row is a no-op.
                if (screen.resumeOnFocusGain) {
                    synchronized(focusLock) {
                        screen.resumeOnFocusGain = false
                    }
                    screen.updateCallStatus()
                    AppLogger.log(screen.applicationContext, InCallScreen::class.java, "AUDIOFOCUS_GAIN called")
                    Log.d("AudioFocus", "AUDIOFOCUS_GAIN called")
                }
            }
        }
    }
}
