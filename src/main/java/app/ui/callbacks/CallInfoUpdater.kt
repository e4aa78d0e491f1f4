/*
 * Fills the call-detail screen held by a CallInfo in one of two modes fixed at construction. Mode
 * 0 takes a list of call logs and installs them as the history list. Any other mode takes a pair
 * of one call log and its numbers, fills the name, number, country, photo and number list, hooks
 * up a speed-dial observer, starts an SMS-thread load off the main thread and clears the loading
 * state. The callerName holder is cleaned before it is handed to SpeedDialCallback.
 */
package app.ui.callbacks

import android.view.View
import androidx.core.util.Pair
import app.di.SpeedDialCallback
import com.google.android.material.textfield.TextInputLayout
import com.melnerio.R
import com.melnerio.managers.ManageContacts
import com.melnerio.model.CallLog
import com.melnerio.model.ContactNumberClass
import com.melnerio.ui.CallInfo
import contact.ContactAdapter
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.adapters.CallInfoAdapter

class CallInfoUpdater(val info: CallInfo, val mode: Int) : Lambda<Any>(1), (Any?) -> Any {

    override operator fun invoke(param: Any?): Any {
        if (mode == 0) {
            val items = param as List<*>
            info.callLogsLV.adapter = CallInfoAdapter(info, items as List<CallLog>)


            // Runs after the adapter is set, so the sizing sees the new rows.
            info.uiManager.fitListHeight(info.callLogsLV)

            return Unit
        }


        var result = param as Pair<*, *>
        info.callLog = result.first as CallLog


        val speedDials = result.second as ArrayList<ContactNumberClass>


        // An empty contact id becomes 0L, the no-saved-contact case handled below. A null id stays
        // null and skips the photo, details and new-contact form. Any other text is parsed with
        // toLong, which throws on non-numeric text.
        var contactId = if ((result.first as CallLog).contactId == "") 0L else (result.first as CallLog).contactId?.toLong()

        val callerName = Ref.ObjectRef<String?>()
        callerName.element = (result.first as CallLog).name


        info.nameTV.text = callerName.element

        info.numberTV.text = (result.first as CallLog).number

        if ((result.first as CallLog).country != "") {
            info.countryTV.text = (result.first as CallLog).country
            val flagName = (result.first as CallLog).flag
            // The flag drawable is looked up by name at runtime, and getIdentifier returns 0 when
            // no drawable of that name exists.
            val resId = info.resources.getIdentifier(flagName, "drawable", info.packageName)
            info.flagImg.setImageResource(resId)

        } else {
            info.countryContainer.visibility = View.GONE
        }

        // When the name equals the number, both views would show the same text, so the number view
        // is hidden.
        if ((result.first as CallLog).number.equals(callerName.element)) {
            info.numberTV.visibility = View.GONE
        }

        val newContactContainerRL: View
        val newContactFirstName: TextInputLayout?
        val newContactLastName: TextInputLayout?

        if (contactId != null) ManageContacts.loadContactPhoto(contactId, info.profileImg, true)

        val contactInfo = contactId?.let { info.viewModel.mRepository.getContactDetailsById(info, it) }

        val contactViews = contactInfo?.let {
            info.offlineCallsManager.inflateContactRow(
                speedDials,
                info.phoneNumbersLV, info, it
            )
        }

        if (contactId != null) {
            // Id 0 means no saved contact. The new-contact container appears only with
            // write-contacts permission, and the name fields in the inflated row are hidden.
            if (contactId == 0L) {
                val contactsPermission = info.contactsManager.hasWriteContactsPermission(info)
                if (contactsPermission) {
                    newContactContainerRL = info.newContactContainerRL
                    newContactContainerRL.visibility = View.VISIBLE
                    newContactFirstName = contactViews?.findViewById(R.id.new_contact_first_name)
                    newContactLastName = contactViews?.findViewById(R.id.new_contact_last_name)
                    newContactFirstName?.visibility = View.GONE
                    newContactLastName?.visibility = View.GONE
                }
            }
        }
        // Keep the caller name only when it is set and differs from the number
        callerName.element = if (callerName.element != null && !(result.first as CallLog).number.equals(callerName.element)) {
            callerName.element
        } else {
            ""
        }

        val speedDialsLiveData = info.viewModel.mRepository.observeSpeedDials()
        val speedDialCallback = SpeedDialCallback(contactViews, info, speedDials, callerName, 1)
        // The screen is the lifecycle owner, so speed-dial updates reach the callback only while
        // it is active.
        speedDialsLiveData.observe(info) { speedDialCallback.invoke(it) }



        val adapter = ContactAdapter(info, speedDials)
        info.contactAdapter = adapter
        info.phoneNumbersLV.adapter = adapter

        info.uiManager.fitListHeight(info.phoneNumbersLV)

        // The SMS thread loads on the IO dispatcher, and setLoading(false) below runs without
        // waiting for it.
        CoroutineScope(Dispatchers.IO).launch { loadSmsThread(info, (result.first as CallLog)) }

        info.setLoading(false)

        return Unit
    }
}
