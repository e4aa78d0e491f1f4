// Screen shell: its own job is joined in a later issue.
package com.melnerio.ui.viewmodels

import androidx.lifecycle.ViewModel
import app.contacts.ContactRepository
import app.contacts.MultiStatementQuery

class SmsViewModel(val repository: ContactRepository) : ViewModel() {
    // Empties the sms and sms_threads tables (shared statements 3 and 4).
    fun clearSmsHistoryTask() {
        for (index in intArrayOf(3, 4)) {
            val statement = MultiStatementQuery(repository.dao.database, index)
            val sqlite = statement.acquire()
            repository.dao.database.runInTransaction { sqlite.executeUpdateDelete() }
            statement.release(sqlite)
        }
    }

    fun deleteSmsHistoryTask(number: String) {
        repository.dao.deleteSmsByNumber(number)
        repository.countCallsByNumber(number)
    }
}
