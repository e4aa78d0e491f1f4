/*
 * Replaces the stored speed dials with the given array, then saves a rate entry for each one that
 * has a number. The clear is awaited on the IO dispatcher first, each speed dial is written next,
 * and the collected rates are saved last, each stamped with the current time.
 */
package app.viewmodel.tasks

import android.content.Context
import com.melnerio.model.RatesClass
import com.melnerio.model.SpeedDialClass
import com.melnerio.ui.viewmodels.SpeedDialViewModel
import app.contacts.ClearSpeedDialsRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSpeedDialRates(
    viewModel: SpeedDialViewModel,
    speedDialArray: Array<SpeedDialClass>,
    context: Context
) {
    val repository = viewModel.repository
    // Awaited, so the clear cannot wipe the speed dials written below.
    withContext(Dispatchers.IO) {
        ClearSpeedDialsRunner(repository, null).invoke(this, null)
    }
    val rArray = ArrayList<RatesClass>()
    for (speedDial in speedDialArray) {
        repository.updateSpeedDial(speedDial, true)
        // Only speed dials with a number get a rate entry
        if (!speedDial.number.isNullOrEmpty()) {
            // The !! cannot throw, since the check above rules out a null or empty number.
            rArray.add(RatesClass(speedDial.number!!, speedDial.callRate, speedDial.smsRate))
        }
    }
    val rRates =
        rArray.toTypedArray()
    for (ratesClass in rRates) {
        ratesClass.lastUpdate = System.currentTimeMillis()
        repository.saveRates(ratesClass)
    }
}
