/*
 * Builds two Room queries on call_logs for one recent call id, each re-run by the invalidation
 * tracker when that table changes. The full list is stored on the view model as live data, while
 * the single-row query becomes a flow collected here, reloading call info on every emission.
 */
package app.viewmodel.tasks

import androidx.lifecycle.asFlow
import androidx.room.RoomSQLiteQuery
import app.contacts.AppDatabase
import app.contacts.CursorQueryTask
import com.melnerio.model.CallLog
import com.melnerio.ui.viewmodels.CallInfoViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/** Queries the call logs of a recent call and loads the call info for each emitted log. */
internal suspend fun loadRecentCall(viewModel: CallInfoViewModel, recentCallId: Long) {
    val callInfoDao = viewModel.mRepository.dao as AppDatabase
    // The second argument of acquire is the count of bind parameters, matching the single
    // placeholder bound at index 1.
    val callInfoQuery = RoomSQLiteQuery.acquire("SELECT * FROM call_logs WHERE recentCallId=?", 1)
    callInfoQuery.bindLong(1, recentCallId)
    viewModel.liveData = callInfoDao.database.invalidationTracker.createLiveData(arrayOf("call_logs"), false, CursorQueryTask(callInfoDao, callInfoQuery, 5))
    val oneCallLogDao = viewModel.mRepository.dao as AppDatabase
    val oneCallLogQuery = RoomSQLiteQuery.acquire("SELECT * FROM call_logs WHERE recentCallId=? LIMIT 1", 1)
    oneCallLogQuery.bindLong(1, recentCallId)
    val oneCallLogFlow = oneCallLogDao.database.invalidationTracker.createLiveData(
        arrayOf("call_logs"), false, CursorQueryTask(oneCallLogDao, oneCallLogQuery, 4)
    ).asFlow()
    oneCallLogFlow
        .onEach {
            // asFlow never completes on its own, so collect suspends until the calling coroutine
            // is cancelled.
            loadCallInfo(viewModel, it as CallLog)
        }.collect()
}
