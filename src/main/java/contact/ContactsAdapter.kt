/*
 * Binds a list of ContactClass entries into rows inflated from repeat_contact. An entry whose name
 * is one character long and whose section label is "#header#" is shown as a section header instead
 * of a contact row. Contact rows get a dialable number resolved off the main thread and a country
 * name and flag from the contact's country code. In select mode they also get a checkbox whose
 * state is read from selectedMap under a name#number key. Collaborators come from the Hilt entry
 * point at construction, and clicks, check changes and filtering are handed to ItemClickListener,
 * ContactCheckListener and ListFilter.
 */
package contact

import adapters.ItemClickListener
import ui.adapters.ListFilter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melnerio.R
import com.melnerio.managers.ManageContacts
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.ContactClass
import com.melnerio.ui.contact.ContactsList
import dagger.hilt.android.EntryPointAccessors
import app.contacts.ContactRepository
import app.di.AppComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactsAdapter(
    val context: Context,
    contactList: ArrayList<ContactClass>,
    private val selectMode: Boolean,
    private val selectable: Boolean,
    val contactsList: ContactsList
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Public var read by getItemCount and onBindViewHolder on every call, so assigning a new list
     * takes effect on the next bind; null gives zero rows.
     */
    var contacts: ArrayList<ContactClass>? = contactList
    private val contactsManager: ManageContacts
    val contactRepository: ContactRepository
    private val numberManager: ManageNumbers
    var filtered: ArrayList<ContactClass>? = null
    /**
     * Check state per contact, keyed by name + "#" + defNumber, so two contacts with the same name
     * and default number share one entry; the initial capacity comes from the list passed to the
     * constructor.
     */
    val selectedMap: HashMap<String?, Boolean?>
    val selected = ArrayList<ContactClass?>()

    init {
        // The entry point is resolved through the application reached from context, so any Context
        // belonging to this app works here.
        val appComp: AppComponent = EntryPointAccessors.fromApplication(
            context,
            AppComponent::class.java
        )
        this.contactsManager = appComp.provideContacts()
        // The cast runs at construction, so a contactRepository provider that does not give a ContactRepository
        // fails when the adapter is built.
        this.contactRepository = appComp.contactRepository.get() as ContactRepository
        this.numberManager = ManageNumbers
        this.selectedMap = HashMap<String?, Boolean?>(contactList.size)
    }


    override fun getItemCount(): Int {
        return if (contacts != null) contacts!!.size else 0
    }

    /**
     * Assumes the holder was made by onCreateViewHolder and that contacts is non-null and covers
     * the position asked for.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ContactViewHolder?
        val contact = contacts!!.get(position)
        val hasCountryCode = contact.countryCode != null
        val name = contact.name
        val contactLayout = holder!!.contactLayout
        val headerLayout = holder!!.headerLayout
        val checkBox = holder!!.checkBox
        val flagImage = holder!!.flagImage
        val countryText = holder!!.countryText
        val showCheckBox: Boolean = selectable
        val call: Boolean = selectMode

        // For example, name "A" with section label "#header#" shows as header "A", while "A" with
        // any other label binds as a normal contact row.
        if (((name != null) && contact.name!!.length == 1) && (
                        (contact.sectionLabel != null) && contact.sectionLabel!!
                                .equals("#header#"))
        ) {
            contactLayout!!.setVisibility(View.GONE)
            headerLayout!!.setVisibility(View.VISIBLE)
            holder!!.headerText!!.text = contact.name
        } else {
            contactLayout!!.setVisibility(View.VISIBLE)
            headerLayout!!.setVisibility(View.GONE)
            holder!!.nameText!!.text = contact.name
            // A reused holder still shows the number, country and flag of the contact it had;
            // the tag lets a late number lookup see that the holder now shows another contact.
            holder.numberText!!.text = ""
            holder.numberText!!.tag = contact
            countryText!!.text = ""
            flagImage!!.setImageDrawable(null)
            if (contact.defNumber != null) {
                // The flag of an unselected contact is drawn at half opacity, and that of a
                // selected one is fully opaque.
                val alpha: Float = (if (!contact.selected) 0.5 else 1).toFloat()
                var ref: String? = contact.defNumber
                // Each bind starts a coroutine in a new scope; the country lookup runs on the IO
                // dispatcher and the number text is set back on Main.
                CoroutineScope(Dispatchers.Main).launch {
                    val country = withContext(Dispatchers.IO) {
                        DefaultCountryLookup(this@ContactsAdapter).invoke(this)
                    }
                    // Numbers not already in international form get the country prefix.
                    if (!numberManager.looksLikePhoneNumber(contact.defNumber) && country != null) {
                        // If the prefix is "44" and toNationalNumber returns "7700900123", ref
                        // becomes "+447700900123" before formatForDialing runs.
                        ref = String.format(
                            "+%s%s",
                            country.prefix!!,
                            numberManager.toNationalNumber(context, ref)
                        )
                    }
                    ref = numberManager.formatForDialing(ref)
                    // Drops the result if the holder was rebound to another contact while the
                    // lookup ran; the identity check works because the tag holds the contact
                    // object itself.
                    if (holder.numberText!!.tag !== contact) return@launch
                    holder!!.numberText!!.text = ref
                }
                if (hasCountryCode) {
                    val colorRes: Int =
                        if (contact.selected) R.color.contact_text else R.color.contact_text_dim
                    val color: Int = ContextCompat.getColor(context, colorRes)
                    val countryName = contact.countryCode?.name
                    if (countryName != null) {
                        countryText!!.text = countryName
                        countryText.setTextColor(color)
                    }
                }
                flagImage!!.alpha = alpha
                val res = context.getResources()
                val countryCode = contact.countryCode
                if (countryCode != null) {
                    // The drawable is resolved by name at runtime from the app package, so
                    // countryCode.flag must match a drawable resource name.
                    flagImage.setImageResource(
                        res.getIdentifier(
                            countryCode.flag,
                            "drawable",
                            context.getPackageName()
                        )
                    )
                }
            }
            if (call) {
                if (showCheckBox) {
                    checkBox!!.visibility = View.VISIBLE
                    holder!!.checkContainer!!.visibility = View.VISIBLE
                }
                // A null name or number turns into the text "null" in the key, so such contacts
                // still get a key.
                val key: String = contact.name + "#" + contact.defNumber
                val isSelected = if (selectedMap.containsKey(key)) selectedMap.get(key) else false
                // A null value stored in the map would throw here.
                // The previous bind's listener is dropped first, so restoring this contact's state
                // does not toggle that contact.
                checkBox!!.setOnCheckedChangeListener(null)
                checkBox!!.isChecked = isSelected!!
            }
        }

        val photo = holder!!.photoImage
        // Outside select mode the photo and country are shown and the photo load goes to
        // ManageContacts; in select mode both are hidden.
        if (!call) {
            photo!!.visibility = View.VISIBLE
            countryText!!.visibility = View.VISIBLE
            ManageContacts.loadContactPhoto(contact.contactId, photo, false)
        } else {
            photo!!.visibility = View.GONE
            countryText!!.visibility = View.GONE
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // With photo and country gone, new layout params place the number right of the flag;
            // because selectMode is fixed per adapter, every holder gets the same layout.
            params.addRule(RelativeLayout.RIGHT_OF, flagImage!!.id)
            holder!!.numberText!!.layoutParams = params
        }
        // Set on every bind so that the listener carries the contact currently at this position.
        holder!!.itemView.setOnClickListener(ItemClickListener(holder, this, contact, 2))
        // Attached only after isChecked was restored above, so restoring the saved state never
        // fires it.
        if (call && showCheckBox) {
            checkBox!!.setOnCheckedChangeListener(
                ContactCheckListener(
                    holder,
                    this,
                    contact
                )
            )
        }
    }

    /**
     * Each child view is looked up once here, so binds read the holder's fields instead of
     * searching the view tree.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.repeat_contact,
            parent, false
        )
        val holder = ContactViewHolder(view)
        holder.nameText = view.findViewById<TextView?>(R.id.contactNameTextView)
        holder.numberText = view.findViewById<TextView?>(R.id.contactNumberTextView)
        holder.countryText = view.findViewById<TextView?>(R.id.contactCountryTextView)
        holder.headerText = view.findViewById<TextView?>(R.id.contactHeaderTextView)
        holder.flagImage = view.findViewById<ImageView?>(R.id.contactFlag)
        holder.headerLayout = view.findViewById<RelativeLayout?>(R.id.contactHeaderLL)
        holder.contactLayout = view.findViewById<RelativeLayout?>(R.id.contactLL)
        holder.photoImage = view.findViewById<ImageView?>(R.id.contactPhotoImage)
        holder.checkContainer = view.findViewById<View?>(R.id.checkContainer)
        holder.checkBox = view.findViewById<CheckBox?>(R.id.checkBox)
        return holder
    }

    override fun getFilter(): Filter {
        // Each call returns a new ListFilter over this adapter.
        return ListFilter(this, 1)
    }
}
