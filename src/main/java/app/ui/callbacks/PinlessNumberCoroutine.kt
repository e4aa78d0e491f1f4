/*
 * Updates OfflineCallingConfirmation from the result of adding a pinless number, mapping status
 * successful, not_saved and failed to apiState 2, 3 and 4 and a null result to 0, and sending an
 * analytics event for each received status. A pending call is placed on success, on not_saved and
 * on a null result, but not on failed, which shows the error message and greys the call button
 * instead. Any other status changes nothing.
 */
package app.ui.callbacks

import android.view.View
import analytics.GtmUtils
import com.melnerio.R
import com.melnerio.model.ResultAddPinlessNumber
import com.melnerio.ui.OfflineCallingConfirmation
import java.util.Calendar
import java.util.Date

fun OfflineCallingConfirmation.pinlessNumberCoroutine(resultAddPinlessNumber: ResultAddPinlessNumber?){
    if (resultAddPinlessNumber != null) {
        if (resultAddPinlessNumber.status == "successful") {
            apiState = 2
            refreshState()
            GtmUtils.pushEvent(this, "oc_api_received_successful")
            // validUntil becomes the current time plus validityHours, for example 24 hours after
            // the response is handled.
            val current = Date(System.currentTimeMillis())
            val calendar = Calendar.getInstance()
            calendar.time = current
            calendar.add(Calendar.HOUR_OF_DAY, resultAddPinlessNumber.validityHours)
            validUntil = calendar.time
            if (callPending) placeCall()
        } else if (resultAddPinlessNumber.status == "not_saved") {
            apiState = 3
            refreshState()
            GtmUtils.pushEvent(this, "oc_api_received_not_saved")
            spinnerPB.visibility = View.GONE
            if (callPending) placeCall()
        } else if (resultAddPinlessNumber.status == "failed") {
            apiState = 4
            refreshState()
            GtmUtils.pushEvent(this, "oc_api_received_cannot_dial")
            spinnerPB.visibility = View.GONE
            errorTV.visibility = View.VISIBLE
            errorTV.text = resultAddPinlessNumber.errorMessage
            callBtn.setTextColor(resources.getColor(R.color.progressGreyColor))
        }
    } else {
        apiState = 0
        if (callPending) placeCall()
    }
}
