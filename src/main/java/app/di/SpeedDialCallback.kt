package app.di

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
        // dispatchKey fixes how the four constructor slots are cast; a wrong pairing throws
        // ClassCastException.
        when (dispatchKey) {
            else -> {
                val contactList = value as List<*>?
                val viewGroup = target as ViewGroup?
                if (viewGroup != null) {
                    val callInfo = subject as CallInfo
                    // Throws if value is null while a view group is present.
                    callInfo.speedDialsManager.setupFooter(handler as ArrayList<ContactNumberClass>, (extra as Ref.ObjectRef<*>).element as String, viewGroup, callInfo, contactList!! as List<SpeedDialClass>)
                }
            }
        }
        return Unit
    }
}
