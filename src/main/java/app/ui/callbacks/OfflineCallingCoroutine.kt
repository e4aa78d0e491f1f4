/*
 * Looks up a zone for the dialed number and starts an offline call through it, falling back to
 * fallbackNumber when no zone is found; with neither, no call starts.
 */
package app.ui.callbacks

import com.melnerio.ui.OfflineCallingConfirmation

suspend fun OfflineCallingConfirmation.offlineCallingCoroutine(){
    val model = speedDialViewModelLazy.value
    val zoneId  = model.findNumber(this,dialedNumber!!,numberList)
    if (zoneId != null) {
        startOfflineCall(zoneId,dialedNumber!!)
    }
    else if (fallbackNumber !=null){
        startOfflineCall(fallbackNumber!!,dialedNumber!!)
    }

}
