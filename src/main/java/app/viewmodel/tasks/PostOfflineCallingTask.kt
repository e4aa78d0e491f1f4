/*
 * Publishes the value held in the given reference as the view model's offline-calling state.
 */
package app.viewmodel.tasks

import com.melnerio.ui.viewmodels.SuggestOfflineCallingViewModel
import kotlin.jvm.internal.Ref

fun postOfflineCalling(viewModel: SuggestOfflineCallingViewModel, json: Ref.ObjectRef<*>) {
    viewModel.offlineCallingState.value = json.element
}
