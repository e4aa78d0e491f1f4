/*
 * Fetches the distinct country codes from the view model's repository, then launches a coroutine
 * in the view model's scope that passes those codes to CountriesListPostCoroutine.
 */
package app.viewmodel.tasks

import androidx.lifecycle.viewModelScope
import com.melnerio.ui.viewmodels.CountriesListFragmentViewModel
import kotlinx.coroutines.launch

internal class CountriesLoader(
    private val viewModel: CountriesListFragmentViewModel,
) {
    suspend fun run() {
        val distinctCountryCodes = viewModel.repository.getDistinctCountryCodes()
        viewModel.viewModelScope.launch {
            CountriesListPostCoroutine(viewModel, distinctCountryCodes, null).invoke(this, null)
        }
    }
}
