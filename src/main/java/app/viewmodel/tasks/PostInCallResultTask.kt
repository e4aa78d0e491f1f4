package app.viewmodel.tasks

import com.melnerio.ui.viewmodels.InCallScreenViewModel

suspend fun postInCallResult(viewModel: InCallScreenViewModel, number: String) {
    // postValue lets this run off the main thread; the lookup result goes to contactState.
    viewModel.contactState.postValue(viewModel.repository.getContactByNumber(viewModel.application, number))
}
