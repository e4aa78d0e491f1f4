/*
 * Stores the SMS thread for the call log's number on the contact adapter. A null number stores
 * null.
 */
package app.ui.callbacks

import com.melnerio.model.CallLog
import com.melnerio.model.SmsThread
import com.melnerio.ui.CallInfo

fun loadSmsThread(callInfo: CallInfo, callLog: CallLog) {
    val viewModel = callInfo.viewModel
    val thread: SmsThread? = callLog.number?.let { viewModel.mRepository.getSmsThread(it) }
    callInfo.contactAdapter.smsThread = thread
}
