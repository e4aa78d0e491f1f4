/*
 * Runs one of several actions on a ContactsList fragment when clicked, chosen by the type fixed at
 * construction. The actions are pausing contacts, opening the system insert-contact screen,
 * opening this app's details in system settings, requesting contact permissions, switching the
 * pager page, or by default clearing the search field. Each branch reads the fragment's context,
 * activity or views at click time, so the listener needs the fragment to be attached.
 */
package contact

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnerio.managers.ManageContacts
import com.melnerio.ui.contact.ContactsList

class ContactsClickListener
/**
 * Constructor of this class.
 *
 * @param contactsList List where instance is called.
 * @param type Type of functionality.
 */(private val contactsList: ContactsList, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> contactsList.pauseContacts()
            1 -> {
                // Opens the system screen for adding a new contact.
                val intent = Intent("android.intent.action.INSERT")
                intent.setType("vnd.android.cursor.dir/contact")
                // This extra makes the contacts app return here after saving instead of staying in
                // its own screens.
                intent.putExtra("finishActivityOnSaveCompleted", true)
                contactsList.startActivity(intent)
                contactsList.writeLog.log(
                    contactsList.requireContext(), ContactsList::class.java,
                    "new_contact button pressed"
                )
            }

            2 -> contactsList.startActivity(
                Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", contactsList.requireContext().getPackageName(), null)
                )
            )

            3 -> {
                val contactsManager = contactsList.contactsManager
                val activity = contactsList.requireActivity()
                // Request code 1 identifies this request when the permission result comes back to
                // the activity.
                ActivityCompat.requestPermissions(activity, ManageContacts.permissions, 1)
                contactsManager.logger.log(
                    activity, activity.javaClass,
                    "Asked for contact permissions."
                )
            }

            4 -> {
                val pager: ViewPager? = contactsList.requireView().findViewById(2131232039)
                val navigation: BottomNavigationView? =
                    contactsList.requireView().findViewById(2131230848)
                if (pager != null) {
                    // Page index counted back from the size of the bottom navigation menu.
                    val page: Int? = navigation?.menu?.size()?.minus(3)
                    // For example, with five menu items the pager moves to page 2.
                    pager.setCurrentItem(page!!)
                }
            }

            else -> {
                contactsList.inputSearchET.setText("")
                contactsList.uiManager.hideKeyboard(
                    contactsList.requireContext(),
                    contactsList.inputSearchET.getWindowToken()
                )
                // The side index is shown again only if the search input listener hid it, so hides
                // from other sources stay in place.
                if (contactsList.sideIndexHiddenBy == "input_search_listener") {
                    contactsList.sideIndexLL.visibility = View.VISIBLE
                }
            }
        }
    }
}
