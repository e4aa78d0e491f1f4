/*
 * Reads every sms row whose status matches "pending" through a raw Room query, normalizes negative
 * platform ids, and appends each id to the caller's smsList. If that list is then non-empty, it
 * calls checkSmsStatus and collects the returned flow, passing each result array to
 * updateSmsStatuses and any error to SmsErrorHandlerCoroutine.
 */
package app.viewmodel.tasks

import android.app.Activity
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.melnerio.model.ResultSendSms
import com.melnerio.model.SmsClass
import com.melnerio.ui.viewmodels.SmsViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal class PendingSmsSender(
    private val viewModel: SmsViewModel,
    private val smsList: MutableList<Long>,
    private val activity: Activity,
) {
    suspend fun run() {
        val dao = viewModel.repository.dao
        // LIKE with no wildcards in the bound value matches "pending" as a whole value,
        // case-insensitively for ASCII in SQLite.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM sms WHERE status LIKE ?", 1)
        query.bindString(1, "pending")
        val database = dao.database
        // Room's check fails if a suspending transaction is open on this thread, because the query
        // below runs synchronously.
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false)
        val pending = try {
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
        for (element in pending) {
            if (element.platformId < 0) {
                // Negative ids are moved into the unsigned 32-bit range
                viewModel.repository.updateSms(
                    element.id, element.platformId + 4294967296L, element.status!!, element.message
                )
                element.platformId += 4294967296L
            }
            // smsList belongs to the caller, so any earlier entries remain and are counted by the
            // size check below.
            smsList.add(element.platformId)
        }
        if (smsList.size > 0) {
            @Suppress("UNCHECKED_CAST")
            val checked = viewModel.apiCalls.checkSmsStatus(smsList, activity) as Flow<Array<ResultSendSms>>?
            if (checked != null) {
                // Each emitted array updates the statuses, and collect suspends until the flow
                // ends or the catch handler runs.
                checked.onEach {
                    updateSmsStatuses(viewModel, activity, it)
                }.catch(SmsErrorHandlerCoroutine(viewModel, activity, null, 0) as suspend FlowCollector<Array<ResultSendSms>>.(Throwable) -> Unit)
                    .collect()
            }
        }
    }
}
