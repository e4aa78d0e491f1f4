/*
 * Deletes every sms row for a number using a pooled prepared statement inside a transaction, and
 * removes the thread for that number when at least one row was deleted.
 */
package app.viewmodel.tasks

import com.melnerio.ui.viewmodels.SmsViewModel

internal class SmsThreadDeleter(
    private val viewModel: SmsViewModel,
    private val number: String?,
) {
    suspend fun run() {
        val repository = viewModel.repository
        // A null number throws before the statement is acquired.
        val smsNumber = number!!
        val dao = repository.dao
        val database = dao.database
        database.assertNotSuspendingTransaction()
        val statementHolder = dao.deleteSmsByNumberStatement
        val statement = statementHolder.acquire()
        statement.bindString(1, smsNumber)
        val deletedCount = try {
            database.beginTransaction()
            try {
                val count = statement.executeUpdateDelete()
                database.setTransactionSuccessful()
                count
            } finally {
                database.endTransaction()
            }
        } finally {
            // The statement goes back to its holder even if the transaction throws, and
            // endTransaction runs before the release.
            statementHolder.release(statement)
        }
        // deleteSmsThreadByNumber runs only when rows were deleted, and its result is not used here.
        if (deletedCount > 0) {
            viewModel.repository.deleteSmsThreadByNumber(smsNumber)
        }
    }
}
