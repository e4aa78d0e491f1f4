/*
 * Fetches the single recent_calls row with the greatest start_date and maps it to a RecentCall, or
 * returns null when the table is empty. invokeSuspend runs a statement with no parameters on
 * dao.database, maps at most one row and closes the cursor and calls query.d() in finally. invoke
 * builds a fresh instance via create and runs it.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.database.Cursor;

import com.melnerio.model.RecentCall;

public final class LoadLatestRecentCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactRepository this$0;

    public LoadLatestRecentCall(ContactRepository contactRepository, Continuation continuation) {
        super(2, continuation);
        this.this$0 = contactRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadLatestRecentCall(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when obj is a failed Result; otherwise obj plays no part.
        ResultKt.throwOnFailure(obj);
        AppDao dao = this.this$0.dao;
        // DESC with LIMIT 1 keeps only the newest row; if several share the top start_date, which
        // one comes back is not fixed.
        J0.y_2 query = J0.y_2.a(0, "SELECT * FROM recent_calls ORDER BY start_date DESC LIMIT 1");
        J0.v_2 database = dao.database;
        database.b();
        Cursor cursor = C1.a_2.h(database, query, false);
        RecentCall recentCall = null;
        try {
            // This table's id column is recent_call_id, unlike the recentCallId column that
            // call_logs uses.
            int recentCallIdIndex = y4.b_2.g(cursor, "recent_call_id");
            int numberIndex = y4.b_2.g(cursor, "number");
            int displayedNumberIndex = y4.b_2.g(cursor, "displayed_number");
            int nameIndex = y4.b_2.g(cursor, "name");
            int contactIdIndex = y4.b_2.g(cursor, "contact_id");
            int countryIndex = y4.b_2.g(cursor, "country");
            int flagIndex = y4.b_2.g(cursor, "flag");
            int callTypeIndex = y4.b_2.g(cursor, "call_type");
            int startDateIndex = y4.b_2.g(cursor, "start_date");
            int countIndex = y4.b_2.g(cursor, "count");
            // An empty table makes moveToFirst false, so null is returned.
            if (cursor.moveToFirst()) {
                // Numeric columns are read without a null check; each text column is guarded by
                // isNull.
                long recentCallId = cursor.getLong(recentCallIdIndex);
                String number = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                String displayedNumber = cursor.isNull(displayedNumberIndex) ? null : cursor.getString(displayedNumberIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String contactId = cursor.isNull(contactIdIndex) ? null : cursor.getString(contactIdIndex);
                String country = cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex);
                String flag = cursor.isNull(flagIndex) ? null : cursor.getString(flagIndex);
                int callType = cursor.getInt(callTypeIndex);
                long startDate = cursor.getLong(startDateIndex);
                int count = cursor.getInt(countIndex);
                // Ten positional arguments must match RecentCall's constructor order; several
                // adjacent Strings would still compile if swapped.
                recentCall = new RecentCall(recentCallId, number, displayedNumber, name, contactId, country, flag, callType, startDate, count);
            }
        } finally {
            // Runs on success and failure alike, so the cursor is always closed.
            cursor.close();
            query.d();
        }
        return recentCall;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance through create and runs it with Unit.
        return ((LoadLatestRecentCall) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
