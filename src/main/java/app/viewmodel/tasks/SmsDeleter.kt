/*
 * Deletes one sms row in a transaction, then keeps its thread consistent. On success it looks up
 * the thread for the number and reloads the remaining messages for that number. When none remain,
 * it deletes the thread and finishes the activity; otherwise it updates the thread with the last
 * loaded message's date and text. Each failed step records an exception with Crashlytics instead
 * of throwing.
 */
package app.viewmodel.tasks

import android.app.Activity
import android.content.Context
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melnerio.model.SmsClass
import com.melnerio.ui.viewmodels.SmsViewModel

internal class SmsDeleter(
    private val viewModel: SmsViewModel,
    private val sms: SmsClass?,
    private val context: Context,
) {
    suspend fun run() {
        // A null sms throws here before any database work.
        val smsRecord = sms!!
        val dao = viewModel.repository.dao
        val database = dao.database
        database.assertNotSuspendingTransaction()
        // The deletion adapter's count is captured before endTransaction. Without
        // setTransactionSuccessful, the delete would be rolled back.
        database.beginTransaction()
        val deletedCount = try {
            val count = dao.smsDeletionAdapter.handle(smsRecord)
            database.setTransactionSuccessful()
            count
        } finally {
            database.endTransaction()
        }
        // A count of 0 means no row matched the record, so the thread is left untouched.
        if (deletedCount == 0) {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("Sms couldn't be deleted"))
        } else {
            val dbNumber = smsRecord.number!!
            val smsThread = viewModel.repository.getSmsThread(dbNumber)
            // The thread must match the deleted record's number exactly; otherwise the
            // missing-thread exception is recorded.
            if (smsThread != null && smsThread.number == smsRecord.number) {
                val threadNumber = smsRecord.number!!
                // The query has no ORDER BY clause, so row order is left to SQLite.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM sms WHERE number=?", 1)
                query.bindString(1, threadNumber)
                database.assertNotSuspendingTransaction()
                val cursor = DBUtil.query(database, query, false)
                val messages = try {
                    val idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                    val numberColumn = CursorUtil.getColumnIndexOrThrow(cursor, "number")
                    val dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date")
                    val smsTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sms_text")
                    val statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status")
                    val messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message")
                    val platformIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "platform_id")
                    val list = ArrayList<SmsClass>(cursor.count)
                    while (cursor.moveToNext()) {
                        val row = SmsClass()
                        row.id = cursor.getLong(idColumn)
                        row.number = if (cursor.isNull(numberColumn)) null else cursor.getString(numberColumn)
                        row.date = cursor.getLong(dateColumn)
                        row.smsText = if (cursor.isNull(smsTextColumn)) null else cursor.getString(smsTextColumn)
                        row.status = if (cursor.isNull(statusColumn)) null else cursor.getString(statusColumn)
                        row.message = if (cursor.isNull(messageColumn)) null else cursor.getString(messageColumn)
                        row.platformId = cursor.getLong(platformIdColumn)
                        list.add(row)
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }
                if (messages.isEmpty()) {
                    // Any result other than exactly one deleted thread row is reported, but the
                    // activity still finishes.
                    if (viewModel.repository.deleteSmsThreadByNumber(dbNumber) != 1) {
                        FirebaseCrashlytics.getInstance()
                            .recordException(Exception("Couldn't delete sms thread"))
                    }
                    (context as Activity).finish()
                } else {
                    // The last row in the list supplies the thread's new date and preview text.
                    // For example, with two messages A then B in cursor order, B is used.
                    val lastMessageSms = messages[messages.size - 1]
                    if (viewModel.repository
                            .updateSmsThread(
                                smsThread.id,
                                lastMessageSms.date,
                                lastMessageSms.smsText!!,
                                smsThread.name!!
                            ) != 1
                    ) {
                        FirebaseCrashlytics.getInstance()
                            .recordException(Exception("Couldn't update sms thread"))
                    }
                }
            } else {
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("Couldn't find sms thread"))
            }
        }
    }
}
