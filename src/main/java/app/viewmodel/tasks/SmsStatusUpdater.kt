/*
 * Writes final SMS statuses from a status poll into the local database and clears the view model's
 * pending flag. Each non-pending result runs the DAO's prepared update statement in its own
 * transaction, and results still pending are skipped.
 */
package app.viewmodel.tasks

import android.app.Activity
import logging.AppLogger
import com.melnerio.model.ResultSendSms
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.ui.viewmodels.SmsViewModel
import java.util.Locale

/** Persists each polled SMS status and clears the pending flag. */
internal suspend fun updateSmsStatuses(viewModel: SmsViewModel,
    activity: Activity,
    it: Array<ResultSendSms>,
    ) {
    for ( result in it) {
        // Lowercasing first means "PENDING" or "Pending" also counts as pending; status must not
        // be null.
        val status = result.status!!.lowercase(Locale.getDefault())
        val phoneNumber = result.phoneNumber
        /*update the stored sms with its final status*/
        if (status != "pending") {
            val id = result.id
            val dao = viewModel.repository.dao
            val db = dao.database
            db.assertNotSuspendingTransaction()
            val statement = dao.updateSmsStatusStatement
            // The outer finally releases the acquired statement even if the update throws.
            // endTransaction runs whether or not setTransactionSuccessful was reached, so a failed
            // update is rolled back.
            val boundStatement = statement.acquire()
            boundStatement.bindString(1, status)
            boundStatement.bindString(2, phoneNumber!!)
            boundStatement.bindLong(3, id)
            try {
                db.beginTransaction()
                try {
                    boundStatement.executeUpdateDelete()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            } finally {
                statement.release(boundStatement)
            }
            viewModel.smsPending=false
        }
    }
    AppLogger.logError(activity, ApiCallsRef::class.java, "Api method called checkSmsStatus")

}
