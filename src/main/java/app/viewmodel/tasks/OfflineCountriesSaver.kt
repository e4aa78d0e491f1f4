/*
 * Saves the offline-calling countries from a response to the view model's repository and logs the
 * API method name.
 */
package app.viewmodel.tasks

import android.content.Context
import com.melnerio.model.ResultGetOfflineCallingCountries
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.ui.viewmodels.MainActivityViewModel

internal class OfflineCountriesSaver(
    private val context: Context,
    private val viewModel: MainActivityViewModel,
    private val methodName: String,
) {
    suspend fun run(response: ResultGetOfflineCallingCountries?) {
        // A null response throws NullPointerException here before anything is logged, while null
        // countries only skip the save.
        val countries = response!!.countries
        if (countries != null) {
            viewModel.repository.saveAvailableCountries(
                countries, context
            )
        }
        viewModel.logger
            .writeLog(
                context, ApiCallsRef::class.java, "Api method called " + methodName + "."
            )
    }

}
