/*
 * A single callback class whose invoke branches on dispatchKey and reads its four untyped
 * constructor values as different types in each branch. Key 0 takes a count and may record a
 * number in SharedPreferences and then dial it. Any other key passes a contact list on to the
 * speed-dial footer setup. Callers must supply values of the types each branch casts to, or invoke
 * throws ClassCastException.
 */
package app.di

import android.app.Activity
import android.content.SharedPreferences
import android.view.ViewGroup
import com.melnerio.model.ContactNumberClass
import com.melnerio.model.SpeedDialClass
import com.melnerio.ui.CallInfo
import java.util.ArrayList
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class SpeedDialCallback(
    val target: Any?,
    val subject: Any?,
    val handler: Any?,
    val extra: Any?,
    val dispatchKey: Int
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (dispatchKey) {
            0 -> {
                val errorCount = (value as Number).toInt()
                // The preference is set and the call placed only when the count is exactly 1.
                if (errorCount == 1) {
                    val editor = (target as SharedPreferences).edit()
                    val phoneNumber = subject as String?
                    editor.putBoolean(phoneNumber, true)
                    editor.apply()
                    (handler as Useful).dial(extra as Activity, phoneNumber, "Contact_altered")
                }
            }

            else -> {
                val contactList = value as List<*>?
                val viewGroup = target as ViewGroup?
                if (viewGroup != null) {
                    val callInfo = subject as CallInfo
                    // A null view group skips setup, but with a view group present a null contact
                    // list makes the !! throw.
                    callInfo.speedDialsManager.setupFooter(handler as ArrayList<ContactNumberClass>, (extra as Ref.ObjectRef<*>).element as String, viewGroup, callInfo, contactList!! as List<SpeedDialClass>)
                }
            }
        }
        return Unit
    }
}
