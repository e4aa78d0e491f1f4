package app.viewmodel.tasks

import android.content.Context
import com.melnerio.ui.viewmodels.SpeedDialViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun loadSpeedDials(viewModel: SpeedDialViewModel) {
    // A null list leaves stored speed dials and rates untouched; an empty one clears the speed dials.
    viewModel.apiCalls.updateSpeedDial(viewModel.application)?.let {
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
