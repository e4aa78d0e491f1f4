/*
 * Loads the residential country from the view model and copies its access number. On null,
 * mAccessNumber keeps its earlier value.
 */
package app.ui.callbacks

import android.util.Log
import com.melnerio.ui.OfflineCallingConfirmation

internal suspend fun OfflineCallingConfirmation.loadResidentialCountry() {
    mResidentialCountry = speedDialViewModel.getResidentialCountry(this)
    Log.d("OfflineCallingConfirmat", "onCreate: mResidentialCountry is $mResidentialCountry")
    mResidentialCountry?.let { mAccessNumber = it.accessNumber }
}
