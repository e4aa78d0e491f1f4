/*
 * Posts the contact ID found for the number as the speed-dial state.
 */
package app.viewmodel.tasks

import com.melnerio.ui.viewmodels.SpeedDialViewModel

suspend fun postSpeedDialResult(viewModel: SpeedDialViewModel, number: String?) {
    viewModel.speedDialState.postValue(viewModel.repository.findContactId(viewModel.application, number))
}
