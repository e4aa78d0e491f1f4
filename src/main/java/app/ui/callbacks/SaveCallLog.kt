/*
 * Forwards the finished call to the view model's contact resolution with the screen's number,
 * contact, call time and the screen itself, and suspends until that returns.
 */
package app.ui.callbacks

import com.melnerio.ui.InCallScreen
import kotlin.jvm.internal.Ref

/**
 * The Refs are read once, when this runs. duration is narrowed to Int, and a null contactId
 * stays null, so the call is looked up by its number.
 */
suspend fun InCallScreen.saveCallLog(
    callType: Ref.IntRef,
    duration: Ref.LongRef
) {
    viewModel().resolveCallContact(
        phoneNumber(),
        contact?.name,
        contact?.contactId?.toString(),
        callType.element,
        callTime,
        duration.element.toInt(),
        this
    )
}
