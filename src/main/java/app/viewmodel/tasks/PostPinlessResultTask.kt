/*
 * Publishes the country code looked up for the number as the add result.
 */
package app.viewmodel.tasks

import com.melnerio.ui.viewmodels.AddNewPinlessViewModel

suspend fun postPinlessResult(viewModel: AddNewPinlessViewModel, number: String) {
    viewModel.addResult.value = viewModel.repository.lookupCountryCode(number)
}
