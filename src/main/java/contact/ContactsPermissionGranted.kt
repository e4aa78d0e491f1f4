/*
 * Finds the ContactsList fragment on the activity and runs its callback with true; without such a
 * fragment it does nothing.
 */
package contact

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.melnerio.ui.contact.ContactsList

/**
 * The contacts permission was granted on the screen holding the contacts list: the list loads.
 */
fun onContactsPermissionGranted(activity: Activity) {
    // The cast needs a FragmentActivity; any other Activity throws ClassCastException. Only the
    // first ContactsList among the fragments is used.
    val contactsList = (activity as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<ContactsList>().firstOrNull() ?: return
    ContactsListCallback(contactsList, 1).invoke(true)
}
