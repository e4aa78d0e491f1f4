/*
 * Runs one outgoing SIP call with pjsua2 behind the call screen. The live call sits in
 * MainActivity.currentCall; pjsua2 state changes reach the static incomingHandler on the main
 * looper, which calls updateCallStatus, and every blocking pjsua2 request (dial, hang-up, hold,
 * DTMF) runs on a new thread. Placing the call waits for microphone permission, then starts
 * CallActiveService and takes audio focus; endCall undoes both exactly once, saves the log and
 * finishes. The connected and ended flags carry the call's progress between these steps.
 */
package com.melnerio.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.common.PowerSaverHelper
import app.di.AppComponentImpl
import app.ui.callbacks.AudioFocusListener
import app.ui.callbacks.CallPlacingRunnable
import app.ui.callbacks.InCallCallStateReceiver
import app.ui.callbacks.InCallClickListener
import app.ui.callbacks.InCallScreenObserver
import app.ui.callbacks.SipCall
import app.ui.callbacks.SipEndpointManager
import app.ui.callbacks.saveCallLog
import app.viewmodel.tasks.postInCallResult
import com.melnerio.R
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.ContactClass
import com.melnerio.tools.BaseClass
import com.melnerio.tools.CallActiveService
import com.melnerio.tools.PhoneCallReceiver
import com.melnerio.ui.viewmodels.InCallScreenViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import org.pjsip.pjsua2.CallOpParam
import org.pjsip.pjsua2.pjsip_inv_state
import ui.adapters.ClickHandler
import kotlin.jvm.internal.Ref

/**
 * The VoIP call screen: places the call to the number it is started with (extra "number", optional
 * "name"), follows the call's states, and offers end, mute, speaker, keypad (DTMF) and audio output.
 * When the call ends, its call log is saved and the screen closes.
 */
class InCallScreen : AppCompatActivity(), MicrophonePermission {
    /**
     * Filled on the first generatedComponent call.
     */
    private var component: AppComponentImpl? = null
    val appLogger = AppLogger()
    lateinit var powerSaverHelper: PowerSaverHelper
    /**
     * Lazy, since the provider needs the attached activity and its Hilt factory; the first access
     * fetches the view model, later ones reuse it.
     */
    val inCallScreenViewModel: InCallScreenViewModel by lazy { viewModel() }
    val viewModel: InCallScreenViewModel get() = inCallScreenViewModel
    /**
     * Read fresh on each access; null when there is no Bluetooth service or adapter.
     */
    val bluetoothAdapter: BluetoothAdapter? get() = (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    /**
     * Registered while the activity is constructed, as the result API requires; on any result both
     * permission states are read again from the view model rather than from the grant map.
     */
    val permissionRequester = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        inCallScreenViewModel.bluetoothPermissionState.value = inCallScreenViewModel.hasBluetoothPermissions()
        inCallScreenViewModel.phoneStatePermissionState.value = inCallScreenViewModel.hasPhoneStatePermission()
    }

    var resumeOnFocusGain = false
    /**
     * Stays as it is when already filled before the call drops (e.g. the microphone denial);
     * otherwise updateCallStatus fills it from the SIP disconnect reason.
     */
    var callEndReason = ""
    var isOnHold = false
    var isMuted = false
    var keypadClosed = true
    /**
     * toggleSpeaker sets 1 with the speaker on and 2 with it off; onAudioOutputSelected stores the
     * picked row, where 0 turns Bluetooth SCO on and 1 turns on the speaker.
     */
    var audioRoute = 2
    var contact: ContactClass? = null
    /**
     * Wall-clock start of placeCall; null until a call is placed.
     */
    var callTime: Long? = null
    private var number: String? = null
    /**
     * Set at the first CONFIRMED state, so the timer starts only once and the log counts the call
     * as connected.
     */
    private var connected = false
    /**
     * Makes endCall do its work once, however many disconnect events or end requests follow.
     */
    private var ended = false
    private var incomingCallActive = false
    private var receiver: InCallCallStateReceiver? = null
    private var focusRequest: AudioFocusRequest? = null

    lateinit var endCallRL: View
    lateinit var muteIcon: ImageView
    lateinit var muteText: TextView
    lateinit var headerRL: View
    lateinit var dtmfMenu: View
    lateinit var keyPadImg: ImageView
    lateinit var bluetoothRL: View
    private lateinit var nameTV: TextView
    private lateinit var statusTV: TextView
    private lateinit var chronometer: Chronometer
    private lateinit var resumeRL: View
    private lateinit var dtmfTV: TextView

    /** The value the dtmf and keypad buttons push: the keypad opens when it is closed, and closes when open. */
    val dtmfVisible: Boolean? get() = keypadClosed
    val selectedAudioOutput: Int get() = audioRoute

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.in_call_screen)
        endCallRL = findViewById(R.id.endCallRL)
        muteIcon = findViewById(R.id.mute_icon)
        muteText = findViewById(R.id.mute_text)
        headerRL = findViewById(R.id.headerRL)
        dtmfMenu = findViewById(R.id.dtmfMenu)
        keyPadImg = findViewById(R.id.keyPadImg)
        bluetoothRL = findViewById(R.id.bluetoothRL)
        nameTV = findViewById(R.id.nameTV)
        statusTV = findViewById(R.id.statusTV)
        chronometer = findViewById(R.id.chronometer)
        resumeRL = findViewById(R.id.resumeRL)
        dtmfTV = findViewById(R.id.dtmfTV)
        powerSaverHelper = PowerSaverHelper()

        number = intent.getStringExtra("number")
        val formatted = ManageNumbers.formatForDialing(number)
        // Without a "name" extra the header shows the formatted number.
        nameTV.text = intent.getStringExtra("name") ?: formatted
        (findViewById<TextView>(R.id.numberTV)).text = formatted
        callEndReason = ""

        // One listener class serves every button; its integer picks the action.
        resumeRL.setOnClickListener(InCallClickListener(this, 0))
        endCallRL.setOnClickListener(InCallClickListener(this, 1))
        findViewById<View>(R.id.muteRL).setOnClickListener(InCallClickListener(this, 2))
        speakerView().setOnClickListener(InCallClickListener(this, 3))
        findViewById<View>(R.id.hideDtmf).setOnClickListener(InCallClickListener(this, 4))
        findViewById<View>(R.id.keypadRL).setOnClickListener(InCallClickListener(this, 5))
        bluetoothRL.setOnClickListener(InCallClickListener(this, 6))
        // Each key sends the text on its face, so the labels themselves are the DTMF digits.
        for (id in DTMF_KEYS) findViewById<TextView>(id).setOnClickListener { sendDtmf((it as TextView).text.toString()) }

        inCallScreenViewModel.speakerState.observe(this, Observer(InCallScreenObserver(this, 2)))
        inCallScreenViewModel.toggleState.observe(this, Observer(InCallScreenObserver(this, 3)))
        // The toggle starts from whether Bluetooth SCO is already on.
        inCallScreenViewModel.setToggleState(audioManager().isBluetoothScoOn)
        inCallScreenViewModel.contactState.observe(this, Observer(InCallScreenObserver(this, 4)))
        // postInCallResult gets the raw, unformatted number on an IO thread; nothing runs when
        // there is no number.
        number?.let { lifecycleScope.launch(Dispatchers.IO) { postInCallResult(inCallScreenViewModel, it) } }

        // Replaced at each creation and cleared in onDestroy, so senders reach only the live
        // screen. A state message whose obj is a SipCall makes that call current; any other obj
        // leaves currentCall as it was.
        incomingHandler = Handler(Looper.getMainLooper()) { message ->
            when (message.what) {
                CALL_STATE_CHANGED -> {
                    (message.obj as? SipCall)?.let { MainActivity.currentCall = it }
                    updateCallStatus()
                }
                3 -> appLogger.log(this, InCallScreen::class.java, "GSM call ringing")
            }
            // Every message counts as handled, unknown ones included.
            true
        }
        receiver = InCallCallStateReceiver(this)
        registerReceiver(receiver, IntentFilter(PhoneCallReceiver.INTENT_ACTION))

        // Without the microphone permission nothing is dialed here; the call waits until
        // onRequestPermissionsResult sees the grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            placeCall()
        } else {
            showPermissionDialog(R.string.permission_microphone_message, 9)
        }
        // Independent of the microphone check, so both dialogs can be up together.
        if (!inCallScreenViewModel.hasBluetoothPermissions()) showPermissionDialog(R.string.permission_devices_message, 8)
    }

    /** Explains a permission the call needs; its button asks for it (ClickHandler kind 8 or 9). */
    private fun showPermissionDialog(message: Int, kind: Int) {
        val view = layoutInflater.inflate(R.layout.permission_dialog, null)
        view.findViewById<TextView>(R.id.permissionMessage).setText(message)
        // Not cancelable, so the dialog stays until its button handles it.
        val dialog = AlertDialog.Builder(this).setView(view).setCancelable(false).create()
        view.findViewById<View>(R.id.permissionAllow).setOnClickListener(ClickHandler(this, kind, dialog))
        dialog.show()
    }

    override fun requestPermission() {
        // Uses the framework request API rather than permissionRequester, so the answer arrives in
        // onRequestPermissionsResult under MICROPHONE_REQUEST.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), MICROPHONE_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != MICROPHONE_REQUEST) return
        // An empty result, as when the request is interrupted, counts as a denial: the screen
        // closes with the denial text and no call is ever placed.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            placeCall()
        } else {
            callEndReason = getString(R.string.in_call_microphone_denied)
            statusTV.text = callEndReason
            finish()
        }
    }

    /**
     * The service and audio focus come first, so both are held before the call connects. The URI
     * joins the normalized number and the provisioned domain, e.g. N and D give "sip:N@D"; the
     * dial itself runs on a new thread.
     */
    private fun placeCall() {
        callTime = System.currentTimeMillis()
        statusTV.text = getString(R.string.in_call_status_calling)
        startService(Intent(this, CallActiveService::class.java))
        requestAudioFocus()
        val domain = BaseClass.provisioningInfo?.domain
        val uri = "sip:${ManageNumbers.normalizeNumber(number)}@$domain"
        Thread(CallPlacingRunnable(this, uri, 0)).start()
    }

    private fun requestAudioFocus() {
        val focusLock = Any()
        // Declared before the request so its lambda can reach it: AudioFocusListener needs the
        // finished request, so the lambda reads this var when a change arrives instead of
        // capturing a value.
        var listener: AudioFocusListener? = null
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build())
            .setOnAudioFocusChangeListener { change -> listener?.onAudioFocusChange(change) }
            .build()
        listener = AudioFocusListener(this, focusLock, request)
        // Kept so endCall can abandon exactly this request.
        focusRequest = request
        audioManager().requestAudioFocus(request)
    }

    /** Shows the current call's state; a call that has ended closes the screen. Any thread may call it. */
    fun updateCallStatus() {
        runOnUiThread {
            // Reading info can throw once the native call is gone; that, or no current call, skips
            // the update.
            val info = try {
                MainActivity.currentCall?.info
            } catch (e: Exception) {
                null
            } ?: return@runOnUiThread
            when (info.state) {
                pjsip_inv_state.PJSIP_INV_STATE_EARLY -> statusTV.text = getString(R.string.in_call_status_ringing)
                // Only the first CONFIRMED starts the timer; its base is back-dated by the seconds
                // already connected, e.g. 3 s gives now minus 3000 ms, so it shows 00:03 at once.
                pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED -> if (!connected) {
                    connected = true
                    statusTV.text = getString(R.string.in_call_status_connected)
                    chronometer.base = SystemClock.elapsedRealtime() - info.connectDuration.sec * 1000
                    chronometer.visibility = View.VISIBLE
                    chronometer.start()
                }
                pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED -> {
                    // A reason set earlier wins over the SIP one.
                    if (callEndReason.isEmpty()) callEndReason = info.lastReason
                    // Counts as failed when it never connected; there is no hang-up, as the call
                    // is already down.
                    endCall(!connected, false)
                }
                else -> statusTV.text = getString(R.string.in_call_status_calling)
            }
        }
    }

    /**
     * Ends the call: hangs it up when hangUp and it is still active, then saves its call log (answered
     * when it was connected, not answered when failed or never connected) and closes the screen.
     */
    fun endCall(failed: Boolean, hangUp: Boolean) {
        // The flag is set before any work, so a second caller returns at once.
        if (ended) return
        ended = true
        val call = MainActivity.currentCall
        // Cleared first so other code stops using the call; the local copy is still hung up below.
        MainActivity.currentCall = null
        // Read before the hang-up; a read that throws counts as 0 seconds.
        val seconds = try {
            call?.info?.connectDuration?.sec ?: 0L
        } catch (e: Exception) {
            0L
        }
        if (hangUp && call != null) Thread {
            // pjsua2 needs a thread it did not create to be registered before that thread calls
            // into the library.
            SipEndpointManager.registerThread(Thread.currentThread().name)
            try {
                if (call.isActive) call.hangup(CallOpParam(true))
            } catch (e: Exception) {
                appLogger.log(applicationContext, InCallScreen::class.java, "hangup failed: $e")
            }
        }.start()
        chronometer.stop()
        statusTV.text = callEndReason
        appLogger.log(this, InCallScreen::class.java, "Call ended: $callEndReason")
        stopService(Intent(this, CallActiveService::class.java))
        focusRequest?.let { audioManager().abandonAudioFocusRequest(it) }
        // E.g. a call connected for 20 s that then drops arrives as endCall(false, false) and logs
        // type 1 with duration 20; one that never connected logs 5.
        val callType = Ref.IntRef().apply { element = if (connected && !failed) 1 else 5 }
        val duration = Ref.LongRef().apply { element = seconds }
        // finish sits in finally, so the screen closes even when saving the log throws or the
        // scope is cancelled.
        lifecycleScope.launch {
            try {
                saveCallLog(callType, duration)
            } finally {
                finish()
            }
        }
    }

    fun resumeCall(fromUser: Boolean) {
        setCallOnHold(false)
    }

    fun setCallOnHold(hold: Boolean) {
        // Without a current call neither the UI nor the call changes.
        val call = MainActivity.currentCall ?: return
        isOnHold = hold
        // The UI flips at once on the main thread; the hold or re-invite follows on a worker
        // thread, and a failure there is only logged.
        runOnUiThread {
            resumeRL.visibility = if (hold) View.VISIBLE else View.GONE
            statusTV.text = getString(if (hold) R.string.in_call_status_on_hold else R.string.in_call_status_connected)
        }
        Thread {
            SipEndpointManager.registerThread(Thread.currentThread().name)
            try {
                if (hold) call.setHold(CallOpParam(true)) else call.reinvite(CallOpParam(true))
            } catch (e: Exception) {
                appLogger.log(applicationContext, InCallScreen::class.java, "hold($hold) failed: $e")
            }
        }.start()
    }

    fun onIncomingCallActive(active: Boolean) {
        incomingCallActive = active
    }

    fun toggleSpeaker(fromDialog: Boolean) {
        val manager = audioManager()
        // Flips whatever state the system reports, then mirrors the result into audioRoute and the
        // button's selected state.
        manager.isSpeakerphoneOn = !manager.isSpeakerphoneOn
        audioRoute = if (manager.isSpeakerphoneOn) 1 else 2
        speakerView().isSelected = manager.isSpeakerphoneOn
    }

    fun onAudioOutputSelected(dialog: DialogInterface, which: Int) {
        audioRoute = which
        val manager = audioManager()
        // Any row other than 1 turns the speaker off, and any row other than 0 turns Bluetooth
        // off.
        manager.isSpeakerphoneOn = which == 1
        updateBluetoothState(which == 0)
        dialog.dismiss()
    }

    fun updateBluetoothState(on: Boolean) {
        val manager = audioManager()
        // SCO is started or stopped before the routing flag changes.
        if (on) manager.startBluetoothSco() else manager.stopBluetoothSco()
        manager.isBluetoothScoOn = on
    }

    fun showContact(contact: ContactClass) {
        nameTV.text = contact.name
    }

    fun phoneNumber(): String? = number

    fun logger(): AppLogger = appLogger

    fun speakerView(): View = findViewById(R.id.speakerRL)

    fun indicatorBelow5(): View = findViewById(R.id.indicatorBelow5)

    fun indicatorBelow15(): View = findViewById(R.id.indicatorBelow15)

    fun indicatorBelow40(): View = findViewById(R.id.indicatorBelow40)

    fun indicatorAbove40(): View = findViewById(R.id.indicatorAbove40)

    private fun sendDtmf(digit: String) {
        val call = MainActivity.currentCall ?: return
        // The digit shows before it is sent and stays even if sending fails; with no current call
        // nothing shows.
        dtmfTV.append(digit)
        Thread {
            SipEndpointManager.registerThread(Thread.currentThread().name)
            try {
                call.dialDtmf(digit)
            } catch (e: Exception) {
                appLogger.log(applicationContext, InCallScreen::class.java, "dtmf failed: $e")
            }
        }.start()
    }

    private fun audioManager() = getSystemService(AUDIO_SERVICE) as AudioManager

    override fun onDestroy() {
        receiver?.let { unregisterReceiver(it) }
        // Drops the static handler so later SIP events reach no destroyed screen.
        incomingHandler = null
        super.onDestroy()
    }

    fun generatedComponent(): Any {
        if (component == null) component = ActivityComponentManager(this).generatedComponent() as AppComponentImpl
        return component!!
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        (generatedComponent() as AppComponentImpl).hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    /**
     * A new provider on each call, but with this activity as owner the same view model comes back,
     * built by the Hilt factory above.
     */
    fun viewModel(): InCallScreenViewModel = ViewModelProvider(this).get(InCallScreenViewModel::class.java)

    companion object {
        // Message.what for a SIP call state change sent to incomingHandler.
        const val CALL_STATE_CHANGED = 1
        private const val MICROPHONE_REQUEST = 7
        // Phone keypad order; only each view's text decides what is sent.
        private val DTMF_KEYS = intArrayOf(R.id.dtmf1, R.id.dtmf2, R.id.dtmf3, R.id.dtmf4, R.id.dtmf5, R.id.dtmf6,
            R.id.dtmf7, R.id.dtmf8, R.id.dtmf9, R.id.dtmfStar, R.id.dtmf0, R.id.dtmfHash)

        /** Receives the SIP call's state changes (message 1) and GSM ringing (message 3) while the screen is up. */
        var incomingHandler: Handler? = null
    }
}
