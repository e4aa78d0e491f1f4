/*
 * Exposes the recent-calls table as LiveData that Room's invalidation tracker re-queries whenever
 * the table changes while it is observed; the query is built once in init from the repository's
 * DAO.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.room.RoomSQLiteQuery
import app.contacts.ContactRepository
import app.contacts.AppDatabase
import app.contacts.CursorQueryTask

class RecentCallsViewModel(application: Application, mRepository: ContactRepository) :
    ViewModel() {
    val recentCalls: LiveData<*>

    init {
        recentCalls = querySqlSupportDatabase(mRepository)
    }

    private fun querySqlSupportDatabase(mRepository: ContactRepository): LiveData<*> {
        // The cast throws ClassCastException if dao is not an AppDatabase.
        val recentCallsDao = mRepository.dao as AppDatabase
        val allCallsSupportSqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM recent_calls", 0)
        val database = recentCallsDao.database
        database.invalidationTracker.createLiveData(
            arrayOf("call_logs", "recent_calls"),
            true,
            CursorQueryTask(recentCallsDao, allCallsSupportSqlQuery, 7)
        )

        // Newest calls first; the LiveData returned tracks only recent_calls and runs its query
        // outside a transaction.
        val callLogSupportSqlQuery =
            RoomSQLiteQuery.acquire("SELECT * FROM recent_calls ORDER BY start_date DESC", 0)
        return database.invalidationTracker.createLiveData(
            arrayOf("recent_calls"),
            false,
            CursorQueryTask(recentCallsDao, callLogSupportSqlQuery, 3)
        )
    }
}
