/*
 * Sends a speed dial to the server and acts on the answer: true reloads speed dials and shows the
 * confirmation on the main thread, null runs the error log job, and false does nothing. Exceptions
 * are logged, not rethrown.
 */
package app.viewmodel.tasks

import android.app.Activity
import android.content.Context
import com.melnerio.model.SpeedDialClass
import com.melnerio.ui.SetSpeedDial
import com.melnerio.ui.viewmodels.SpeedDialViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger

suspend fun setSpeedDial(
    viewModel: SpeedDialViewModel,
    contactName: String,
    recordId: String,
    callRate: String?,
    exists: Boolean,
    activity: Activity
) {
    val methodName = "setSpeedDial"
    try {
        val sdc = SpeedDialClass(contactName, recordId, callRate)
        val result: Boolean? = viewModel.apiCalls.setSpeedDial(sdc, viewModel.application as Context)
        if (result!=null && result) {
            // This coroutine is not tied to the caller, so the reload is not awaited and goes on
            // after this function returns, while the notification finishes the activity without
            // waiting for it.
            CoroutineScope(Dispatchers.IO).launch {
                loadSpeedDials(viewModel)
            }
            withContext(Dispatchers.Main) {
                showSpeedDialNotification(viewModel, contactName, recordId, callRate, exists, activity)
            }
        } else if (result == null) {
            withContext(Dispatchers.IO) {
                SpeedDialErrorLogJob(viewModel, methodName, null).invoke(this, null)
            }
        }
    } catch (e: Exception) {
        var appIDContext = viewModel.application as Context
        AppLogger.logError(appIDContext, SetSpeedDial::class.java, "OnError called for method $methodName with error:  ${e.message}")
    }
}
