/*
 * Shows the device contacts as a sectioned list with a live search and a touchable letter index.
 * onAttach takes the logger and managers from the Hilt subcomponent and reads the picker flags.
 * onCreateView wires the views to listeners that call back into this fragment. onViewCreated
 * passes the view model's contact list and the read-contacts permission to ContactsListCallback.
 * displayContacts rebuilds the section headers and the side index together, and getRightEditPos
 * maps a touch height on the index to one of those letters and scrolls to its header.
 */
package com.melnerio.ui.contact

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.HiltViewModelFactory
import app.di.SubComponentImpl
import app.handlers.FocusChangeListener
import app.handlers.TextChangeWatcher
import app.ui.callbacks.KeyboardScrollListener
import com.melnerio.R
import com.melnerio.managers.ManageContacts
import com.melnerio.managers.ManageUI
import com.melnerio.model.ContactClass
import contact.ContactsAdapter
import contact.ContactsClickListener
import contact.ContactsListCallback
import contact.ContactsListScrollListener
import contact.ContactsTouchListener
import contact.KeyboardVisibilityListener
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import logging.AppLogger
import java.util.Locale

/**
 * The contacts tab: the device's contacts with their default number and country, a search by name
 * or digits, and a side index of first letters. In the contact picker ("is_picker") a tap picks
 * the contact, and with "multiple_choice" each row has a check box.
 */
class ContactsList : Fragment(), GeneratedComponentManager<Any> {

    /**
     * Created on the first generatedComponent call and then kept, so every later call goes to the
     * same manager.
     */
    private var componentManager: FragmentComponentManager? = null

    lateinit var writeLog: AppLogger
    lateinit var contactsManager: ManageContacts
    lateinit var uiManager: ManageUI

    /**
     * A Lazy holder, not the view model itself. Reading .value creates it on first use through the
     * factory below.
     */
    val contactsViewModel = viewModels<ContactsViewModel>()

    lateinit var layoutRoot: RelativeLayout
    lateinit var inputSearchET: EditText
    lateinit var searchIconImg: ImageView
    lateinit var closeIconImg: ImageView
    lateinit var contactsRecycler: RecyclerView
    lateinit var contactsAdapter: ContactsAdapter
    lateinit var sideIndexLL: LinearLayout
    lateinit var selectedIndexHolder: View
    lateinit var selectedIndex: TextView
    lateinit var progressBarRL: View
    lateinit var rationaleRL: View

    var isPicker = false
    var multipleChoice = false
    var startTime = 0L

    /** Who hid the side index: "input_search_listener" (typed text) or "global_layout_listener" (keyboard). */
    var sideIndexHiddenBy = ""
    /**
     * Height of the side index in pixels. While it is 0, getRightEditPos returns at once.
     */
    var sideIndexHeight = 0
    /**
     * A quarter of the screen height, set in onCreateView. A 2400 px screen gives 600.
     */
    var keyboardHeightThreshold = 0
    /**
     * Position of the touch on the side index. getRightEditPos reads only touchY.
     */
    var touchX = 0f
    var touchY = 0f
    var scrollOffsetX = 0f
    var scrollOffsetY = 0f

    /** The whole list as displayed, headers included. */
    var contacts = ArrayList<ContactClass>()
    /** What the search last found, and the list that was on show when it ran. */
    var searchResults = ArrayList<ContactClass>()
    var filteredContacts = ArrayList<ContactClass>()
    /**
     * Replaced whole by setSelectedContacts, not merged.
     */
    var pickedContacts = ArrayList<ContactClass?>()

    override fun generatedComponent(): Any {
        if (componentManager == null) componentManager = FragmentComponentManager(this)
        return componentManager!!.generatedComponent()
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        HiltViewModelFactory.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appModule = (generatedComponent() as SubComponentImpl).appModule
        writeLog = appModule.provideAppLogger()
        contactsManager = appModule.provideContacts()
        uiManager = appModule.provideUi()
        // Missing arguments and missing keys both read as false.
        isPicker = arguments?.getBoolean("is_picker") ?: false
        multipleChoice = arguments?.getBoolean("multiple_choice") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.contacts_list, container, false)
        layoutRoot = view as RelativeLayout
        inputSearchET = view.findViewById(R.id.inputSearchET)
        searchIconImg = view.findViewById(R.id.searchIconImg)
        closeIconImg = view.findViewById(R.id.closeIconImg)
        contactsRecycler = view.findViewById(R.id.contactsRecycler)
        sideIndexLL = view.findViewById(R.id.sideIndexLL)
        selectedIndexHolder = view.findViewById(R.id.selectedIndexHolder)
        selectedIndex = view.findViewById(R.id.selectedIndex)
        progressBarRL = view.findViewById(R.id.progressBarRL)
        rationaleRL = view.findViewById(R.id.rationaleRL)
        keyboardHeightThreshold = resources.displayMetrics.heightPixels / 4

        contactsRecycler.layoutManager = LinearLayoutManager(requireContext())
        // The adapter starts with the list object that exists now. displayContacts later replaces
        // its contacts field with the sectioned list.
        contactsAdapter = ContactsAdapter(requireContext(), contacts, isPicker, multipleChoice, this)
        contactsRecycler.adapter = contactsAdapter

        inputSearchET.addTextChangedListener(TextChangeWatcher(8, this))
        inputSearchET.onFocusChangeListener = FocusChangeListener(2, this)
        closeIconImg.setOnClickListener(ContactsClickListener(this, 5))
        view.findViewById<View>(R.id.addContactBtn).setOnClickListener(ContactsClickListener(this, 1))
        view.findViewById<View>(R.id.rationaleAllowBtn).setOnClickListener(ContactsClickListener(this, 3))
        view.findViewById<View>(R.id.rationaleSettingsBtn).setOnClickListener(ContactsClickListener(this, 2))
        view.findViewById<View>(R.id.rationaleLaterBtn).setOnClickListener(ContactsClickListener(this, 0))
        val gestures = GestureDetector(requireContext(), ContactsListScrollListener(this))
        // Every event goes to both the gesture detector and the touch listener. Returning true
        // claims the gesture, so the moves and the lift that follow keep arriving.
        sideIndexLL.setOnTouchListener { v, event ->
            gestures.onTouchEvent(event)
            // A new ContactsTouchListener is built for each event.
            ContactsTouchListener(0, this).onTouch(v, event)
            true
        }
        layoutRoot.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(this))
        sideIndexLL.viewTreeObserver.addOnGlobalLayoutListener(KeyboardScrollListener(3, this))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taken just before the list is observed and the permission result is passed on.
        startTime = System.currentTimeMillis()
        val listCallback = ContactsListCallback(this, 0)
        // Tied to the view's lifecycle, so the observer goes away with the view even while the
        // fragment itself lives on.
        contactsViewModel.value.contactsLiveData.observe(viewLifecycleOwner, Observer { listCallback(it) })
        ContactsListCallback(this, 1).invoke(ManageContacts.hasReadContactsPermission(requireContext()))
    }

    /** Shows [list] with a one-letter header before each run of names, and the side index of those letters. */
    fun displayContacts(list: ArrayList<ContactClass>) {
        val sections = ArrayList<ContactClass>()
        var letter = ""
        for (contact in list) {
            // Rows that already carry a sectionLabel are skipped, so an already sectioned list can
            // be passed again without doubling its headers.
            if (contact.sectionLabel != null) continue
            // A contact with no name gets an empty letter. Anna, adam, Bob give headers A and B. A
            // header is added on every change of letter, so the unsorted list Anna, Bob, Alice
            // gives A, B and then A again.
            val first = contact.name?.take(1)?.uppercase(Locale.getDefault()) ?: ""
            if (first != letter) {
                letter = first
                // The one-argument row is the header. The side index below is built only from rows
                // whose sectionLabel is set.
                sections.add(ContactClass(first))
            }
            sections.add(contact)
        }
        contacts = sections
        contactsAdapter.contacts = sections
        // Any earlier search result is dropped here. refreshList re-applies the typed query
        // afterwards.
        contactsAdapter.filtered = null
        contactsAdapter.notifyDataSetChanged()
        sideIndexLL.removeAllViews()
        // One index letter per header. Each gets weight 1 and height 0, so the letters share the
        // index height equally. getRightEditPos relies on this when it divides touchY.
        for (header in sections.filter { it.sectionLabel != null }) {
            val letterView = TextView(requireContext())
            letterView.text = header.name
            letterView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1f)
            sideIndexLL.addView(letterView)
        }
    }

    /** Shows the list again from the view model, keeping a search that was typed. */
    fun refreshList(source: String) {
        writeLog.log(requireContext(), ContactsList::class.java, "refreshList called from $source")
        // Does nothing until the view model has delivered a list.
        val loaded = contactsViewModel.value.contactsLiveData.value ?: return
        displayContacts(loaded)
        // Re-runs the typed query against the freshly sectioned list.
        if (inputSearchET.text.isNotEmpty()) contactsAdapter.filter.filter(inputSearchET.text)
    }

    /** The user put off the permission: the explanation goes away and the list stays empty. */
    fun pauseContacts() {
        rationaleRL.visibility = View.GONE
        // INVISIBLE keeps the spinner's space in the layout, unlike GONE.
        progressBarRL.visibility = View.INVISIBLE
    }

    /** Scrolls the list to the section of the letter under the finger on the side index. */
    fun getRightEditPos() {
        val letters = sideIndexLL.childCount
        if (letters == 0 || sideIndexHeight == 0) return
        // With a 500 px index of 10 letters, touchY 230 gives 230 / 500 × 10 = 4.6, so index 4. A
        // touch above or below the index is clamped to the first or last letter.
        val index = (touchY / sideIndexHeight * letters).toInt().coerceIn(0, letters - 1)
        val letter = (sideIndexLL.getChildAt(index) as TextView).text.toString()
        selectedIndex.text = letter
        selectedIndexHolder.visibility = View.VISIBLE
        // Matches header rows by name. -1, when there is no such header or no adapter list, leaves
        // the list where it is.
        val position = contactsAdapter.contacts?.indexOfFirst { it.sectionLabel != null && it.name == letter } ?: -1
        // Offset 0 puts the header at the top of the list.
        if (position >= 0) (contactsRecycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }

    /** A slide along the side index moves the list like a touch at the new place. */
    fun handleScroll() {
        // touchY must already hold the new finger position, because the same mapping as a touch is
        // used.
        getRightEditPos()
    }

    /** The contacts checked in the picker with multiple choice. */
    fun setSelectedContacts(selected: ArrayList<ContactClass?>) {
        // The given list is kept as is, not copied.
        pickedContacts = selected
    }

    /** A contact picked in the picker goes back to the screen that opened it. */
    fun pickContact(contact: ContactClass) {
        val activity = requireActivity()
        // Uses the extras name and number, the same keys SetSpeedDial's result launcher reads.
        activity.setResult(Activity.RESULT_OK, android.content.Intent()
            .putExtra("name", contact.name).putExtra("number", contact.defNumber))
        activity.finish()
    }
}
