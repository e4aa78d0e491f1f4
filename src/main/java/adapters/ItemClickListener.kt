/*
 * Turns one tap on a contact row into one of three actions, reading isPicker and multipleChoice
 * from the adapter's contactsList at tap time, so a mode change made after the row was bound still
 * applies.
 */
package adapters

import android.content.Intent
import android.view.View
import com.melnerio.model.ContactClass
import com.melnerio.ui.contact.ContactInfo
import contact.ContactViewHolder
import contact.ContactsAdapter

/**
 * A tap on a contact row: in the picker with multiple choice it checks the row, in the picker with
 * one choice it picks the contact, and on the contacts tab it opens the contact's details.
 */
class ItemClickListener(
    val holder: ContactViewHolder,
    val adapter: ContactsAdapter,
    val contact: ContactClass,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val contactsList = adapter.contactsList
        // Rows with a section label ignore taps before any mode is checked.
        if (contact.sectionLabel != null) return
        if (contactsList.isPicker) {
            if (contactsList.multipleChoice) holder.checkBox.toggle()
            else contactsList.pickContact(contact)
        } else {
            val intent = Intent(contactsList.requireContext(), ContactInfo::class.java)
            intent.putExtra("contactId", contact.contactId)
            contactsList.startActivity(intent)
        }
    }
}
