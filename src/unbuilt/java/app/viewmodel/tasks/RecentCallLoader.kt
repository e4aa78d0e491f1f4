package app.viewmodel.tasks

import app.data.DaoQueryCallable
import com.melnerio.ui.viewmodels.CallInfoViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/** Queries the call logs of a recent call and loads the call info for each emitted log. */
internal suspend fun loadRecentCall(viewModel: CallInfoViewModel, idx: Long) {
    val callInfoDao = viewModel.repository.dao
    val callInfoQuery = J0.y_2.a(1, "SELECT * FROM call_logs WHERE recentCallId=?")
    callInfoQuery.u(1, idx)
    // The full list is kept on the view model. The single-row flow below separately feeds
    // loadCallInfo.
    viewModel.callInfoResult = callInfoDao.db.e.b(arrayOf("call_logs"), false, DaoQueryCallable(callInfoDao, callInfoQuery, 5))
    val oneCallLogDao = viewModel.repository.dao
    // LIMIT 1 makes each emission carry one call log for loadCallInfo.
    val oneCallLogQuery = J0.y_2.a(1, "SELECT * FROM call_logs WHERE recentCallId=? LIMIT 1")
    oneCallLogQuery.u(1, idx)
    val oneCallLogFlow = N8.i_2(
        1,
        J0.e_2(false, oneCallLogDao.db, arrayOf("call_logs"), DaoQueryCallable(oneCallLogDao, oneCallLogQuery, 4), null)
    )
    // collect suspends this function for as long as the flow keeps emitting.
    oneCallLogFlow
        .onEach {
            loadCallInfo(viewModel, it)
        }.collect()
}
