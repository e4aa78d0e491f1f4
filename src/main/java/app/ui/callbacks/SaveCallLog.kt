package app.ui.callbacks

import com.melnerio.ui.InCallScreen
import kotlin.jvm.internal.Ref

/**
 * The Refs are read once, when this runs. sequenceId is narrowed to Int, and a null contactId
 * stays null, so the call is looked up by its number.
 */
suspend fun InCallScreen.inCallStateCoroutine(
    retryCount: Ref.IntRef,
    sequenceId: Ref.LongRef
) {
    viewModel().resolveCallContact(
        phoneNumber(),
        contact?.name,
        contact?.contactId?.toString(),
        retryCount.element,
        callTime,
        sequenceId.element.toInt(),
        this
    )
}
