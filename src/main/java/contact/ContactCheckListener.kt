/*
 * On each check change, stores the new state under a name#defNumber key in the owner's
 * selectedMap. It then adds or removes a ContactClass built from the name and the shown number in
 * owner.selected, and hands that list to contactsList.
 */
package contact

import android.widget.CompoundButton
import com.melnerio.model.ContactClass

class ContactCheckListener(
   private val holder: ContactViewHolder,
   private val owner: ContactsAdapter,
   private val contact: ContactClass
) : CompoundButton.OnCheckedChangeListener {
   override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
      val number = holder.numberTextView.text.toString()
      // The key joins name and default number, as "name#number", the key the adapter reads back.
      owner.selectedMap["${contact.name}#${contact.defNumber}"] = isChecked
      val contactClass = ContactClass(contact.name, number)
      val selected = owner.selected
      if (isChecked) {
         // Because of the contains and indexOf checks, equal ContactClass entries are never added
         // twice, and unchecking an absent entry does nothing.
         if (!selected.contains(contactClass)) {
            selected.add(contactClass)
         }
      } else {
         val index = selected.indexOf(contactClass)
         if (index >= 0) {
            selected.removeAt(index)
         }
      }

      owner.contactsList.setSelectedContacts(selected)
   }
}
