package app.viewmodel.tasks

import android.content.Context
import com.melnerio.ui.viewmodels.SpeedDialViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun loadSpeedDials(viewModel: SpeedDialViewModel) {
    // A null or empty list leaves stored speed dials and rates untouched.
    viewModel.apiCalls.updateSpeedDial(viewModel.application)?.let {
        if (it.isNotEmpty()) {
            val appIDContext = viewModel.application as Context
            // Not awaited, so this returns before rates are saved.
            CoroutineScope(Dispatchers.IO).launch {
                loadSpeedDialRates(
                    viewModel,
                    it,
                    appIDContext
                )
            }
        }
    }
}
