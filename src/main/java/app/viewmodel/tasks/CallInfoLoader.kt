package app.viewmodel.tasks

import androidx.core.util.Pair
import com.melnerio.model.CallLog
import com.melnerio.ui.viewmodels.CallInfoViewModel

/** Loads the list for a call log and posts it together with the call. */
internal suspend fun loadCallInfo(viewModel: CallInfoViewModel, callLog: CallLog) {
    // The contact's numbers and name first; addOwnNumber adds the called number only when there are none.
    viewModel.setNameOnCallLog(callLog)
    val resultList = viewModel.addOwnNumber(callLog, viewModel.context)
    // postValue can be called from any thread. Posts made in quick succession may deliver only the
    // latest value.
    viewModel.contactsLiveData.postValue(Pair(callLog, resultList))
}
