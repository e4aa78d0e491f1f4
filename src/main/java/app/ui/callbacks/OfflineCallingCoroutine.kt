package app.ui.callbacks

import com.melnerio.ui.OfflineCallingConfirmation
import com.melnerio.ui.viewmodels.SpeedDialViewModel

suspend fun OfflineCallingConfirmation.offlineCallingCoroutine(){
    val model = speedDialViewModelLazy.value as SpeedDialViewModel
    // A found zone wins; otherwise fallbackNumber is dialed, and with neither no call starts.
    val zoneId  = model.findNumber(this,dialedNumber!!,numberList)
    if (zoneId != null) {
        startOfflineCall(zoneId,dialedNumber!!)
    }
    else if (fallbackNumber !=null){
        startOfflineCall(fallbackNumber!!,dialedNumber!!)
    }

}
