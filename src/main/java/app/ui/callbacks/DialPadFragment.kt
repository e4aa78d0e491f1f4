/*
 * Binds the dial pad layout. Each key, button and the number field gets a DialPadClickListener
 * built with its own int, and HomeObserver instances built with other ints watch the registration
 * text, the view model's dialResult and the country found for the typed number. Digits reach the
 * field through onDigitClicked, and text changes go to a TextChangeWatcher. getContacts publishes
 * a query to dialResult and swaps the country LiveData, so only the newest number's lookup is
 * observed. The tone generator lives from the first sounded key until onDestroyView.
 */
package app.ui.callbacks

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.handlers.TextChangeWatcher
import com.melnerio.R
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.CountryCodeClass
import com.melnerio.tools.KeyPadDigitView
import com.melnerio.ui.MainActivity
import com.melnerio.ui.viewmodels.DialPadViewModel
import com.melnerio.ui.viewmodels.SpeedDialViewModel

/**
 * The dial pad tab (also called the home and number-input fragment): type a number with tones,
 * see it formatted with its country, the SIP registration status, then call, add it to the
 * contacts or show the balance.
 */
class DialPadFragment : Fragment() {
    /**
     * These three fields and numberET are set in onCreateView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var regStatusTV: TextView
    lateinit var countryNameTV: TextView
    lateinit var flagImg: ImageView
    val numbersManager = ManageNumbers
    private lateinit var numberET: EditText
    private var country: LiveData<CountryCodeClass?>? = null
    private var toneGenerator: ToneGenerator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dial_pad, container, false)
        numberET = view.findViewById(R.id.numberET)
        regStatusTV = view.findViewById(R.id.regStatusTV)
        countryNameTV = view.findViewById(R.id.countryNameTV)
        flagImg = view.findViewById(R.id.flagImg)
        // The system keyboard stays hidden, so the on-screen keys are the only way to type.
        numberET.showSoftInputOnFocus = false
        numberET.addTextChangedListener(TextChangeWatcher(4, this))
        numberET.setOnClickListener(DialPadClickListener(this, 7))
        // All twelve keys share one action value; the key's own text tells onDigitClicked what to
        // insert.
        for (id in DIGITS) view.findViewById<KeyPadDigitView>(id).setOnClickListener(DialPadClickListener(this, 1))
        view.findViewById<View>(R.id.addContactBtn).setOnClickListener(DialPadClickListener(this, 2))
        view.findViewById<View>(R.id.smsBtn).setOnClickListener(DialPadClickListener(this, 5))
        // The country of the number opens the country picker, where the default country is chosen.
        view.findViewById<View>(R.id.flagImg).setOnClickListener(DialPadClickListener(this, 0))
        view.findViewById<View>(R.id.countryNameTV).setOnClickListener(DialPadClickListener(this, 0))
        view.findViewById<View>(R.id.balanceBtn).setOnClickListener(DialPadClickListener(this, 3))
        view.findViewById<View>(R.id.callBtn).setOnClickListener(DialPadClickListener(this, 4))
        view.findViewById<View>(R.id.deleteBtn).setOnClickListener(DialPadClickListener(this, 6))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both observers are tied to the view lifecycle, so they are removed with the view and
        // added again for the next one.
        MainActivity.registerStateTextValue.observe(viewLifecycleOwner, Observer(HomeObserver(this, 1)))
        dialPadViewModel().dialResult.observe(viewLifecycleOwner, Observer(HomeObserver(this, 3)))
    }

    /** Puts the digit's text at the cursor, with its tone when the dial pad sound is on. */
    fun onDigitClicked(view: View) {
        val digit = (view as KeyPadDigitView).bigText ?: return
        // selectionStart is -1 when the field has no selection, so coercing it to 0 inserts at the
        // start.
        val start = numberField().selectionStart.coerceAtLeast(0)
        numberField().text.insert(start, digit)
        if (requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("dial_pad_sound", true)) {
            // The generator is built on the first sounded key and kept until onDestroyView; 80 is
            // the volume on ToneGenerator's 0 to 100 scale.
            if (toneGenerator == null) toneGenerator = ToneGenerator(AudioManager.STREAM_DTMF, 80)
            // The key's first character picks the tone by its place in the string. For example,
            // '*' is index 10, which gives TONE_DTMF_S, and a character not found maps to 0, the
            // tone of 0. Each tone lasts 150 ms.
            toneGenerator?.startTone(TONES["0123456789*#".indexOf(digit[0]).coerceAtLeast(0)], 150)
        }
    }

    fun numberField(): EditText = numberET

    fun displayView(): TextView = numberET

    /** After an action, the cursor hides until the field is touched again. */
    fun onActionPerformed() {
        numberField().isCursorVisible = false
    }

    /**
     * A ViewModelProvider keyed to this fragment returns the same instance on every call for the
     * fragment's lifetime; the activity's default factory creates it.
     */
    fun dialPadViewModel(): DialPadViewModel =
        ViewModelProvider(this, requireActivity().defaultViewModelProviderFactory).get(DialPadViewModel::class.java)

    val speedDialViewModel: SpeedDialViewModel
        get() = ViewModelProvider(this, requireActivity().defaultViewModelProviderFactory).get(SpeedDialViewModel::class.java)

    /** Once the number has been handed to another screen, the dial pad leaves its field. */
    fun closeDialer() {
        onActionPerformed()
    }

    fun requireAppContext(): Context = requireContext().applicationContext

    /** What the typed number is: it goes to be formatted, and its country is looked up. */
    fun getContacts(query: String) {
        // Setting value requires the main thread; the dialResult observer added in onViewCreated
        // receives the query.
        dialPadViewModel().dialResult.value = query
        // Removing the old lookup's observers keeps a result for an earlier number from arriving
        // after the newest one.
        country?.removeObservers(viewLifecycleOwner)
        country = dialPadViewModel().repo.observeCountryForNumber(numbersManager.normalizeNumber(query))
        country?.observe(viewLifecycleOwner, Observer(HomeObserver(this, 2)))
    }

    override fun onDestroyView() {
        toneGenerator?.release()
        // Cleared so that a recreated view builds a fresh generator.
        toneGenerator = null
        super.onDestroyView()
    }

    companion object {
        /**
         * DIGITS, TONES and the string in onDigitClicked share one order: 0 to 9, then star, then
         * hash.
         */
        private val DIGITS = intArrayOf(R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5,
            R.id.digit6, R.id.digit7, R.id.digit8, R.id.digit9, R.id.digitStar, R.id.digitHash)
        private val TONES = intArrayOf(ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2,
            ToneGenerator.TONE_DTMF_3, ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_6,
            ToneGenerator.TONE_DTMF_7, ToneGenerator.TONE_DTMF_8, ToneGenerator.TONE_DTMF_9, ToneGenerator.TONE_DTMF_S,
            ToneGenerator.TONE_DTMF_P)
    }
}
