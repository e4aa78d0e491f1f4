/*
 * Opens the contact editor for the call log's number and logs which button was pressed. Mode 0
 * passes true, the new-contact case named in the log text. Every other mode passes false, the
 * existing-contact case.
 */
package app.ui.callbacks

import android.view.View
import com.melnerio.managers.ManageContacts
import com.melnerio.ui.CallInfo

/** Listener for adding the caller to a new or an existing contact */
internal class ContactButtonListener(val callInfo: CallInfo, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                ManageContacts.openContactEditor(callInfo.callLog.number, true, callInfo)
                callInfo.writeLog.log(
                    callInfo, CallInfo::class.java, "Add_to_new_contact button pressed"
                )
            }

            else -> {
                // Any mode other than 0 lands here, not only 1.
                ManageContacts.openContactEditor(callInfo.callLog.number, false, callInfo)
                callInfo.writeLog.log(
                    callInfo, CallInfo::class.java, "Add_to_existing_contact button pressed"
                )
            }
        }
    }
}
