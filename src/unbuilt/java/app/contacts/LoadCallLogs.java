/*
 * Loads every call_logs row whose recentCallId equals the id captured at construction and maps
 * each to a CallLog. invokeSuspend binds that id, opens a cursor on dao.database, reads thirteen
 * columns per row and always closes the cursor and calls query.d() in finally. create copies the
 * captured id into a new instance, and invoke runs that copy.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.database.Cursor;

import com.melnerio.model.CallLog;

import java.util.ArrayList;

public final class LoadCallLogs extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactRepository this$0;
    /**
     * Captured once in the constructor and carried into every copy made by create, so a rerun
     * queries the same id.
     */
    public final long $recentCallId;

    public LoadCallLogs(ContactRepository contactRepository, long recentCallId, Continuation continuation) {
        super(2, continuation);
        this.this$0 = contactRepository;
        this.$recentCallId = recentCallId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadCallLogs(this.this$0, this.$recentCallId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when obj holds a failure; otherwise obj is ignored.
        ResultKt.throwOnFailure(obj);
        AppDao dao = this.this$0.dao;
        // With no ORDER BY, rows come back in whatever order SQLite chooses, and an id with no
        // logs yields an empty list.
        J0.y_2 query = J0.y_2.a(1, "SELECT * FROM call_logs WHERE recentCallId=?");
        // Placeholder positions start at 1, so this fills the only ? in the statement with the
        // captured long.
        query.u(1, this.$recentCallId);
        J0.v_2 database = dao.database;
        database.b();
        Cursor cursor = C1.a_2.h(database, query, false);
        ArrayList list;
        try {
            // All thirteen column positions are found before the loop, so each row needs only
            // direct reads.
            int idIndex = y4.b_2.g(cursor, "id");
            int recentCallIdIndex = y4.b_2.g(cursor, "recentCallId");
            int numberIndex = y4.b_2.g(cursor, "number");
            int displayedNumberIndex = y4.b_2.g(cursor, "displayed_number");
            int nameIndex = y4.b_2.g(cursor, "name");
            int contactIdIndex = y4.b_2.g(cursor, "contact_id");
            int countryIndex = y4.b_2.g(cursor, "country");
            int flagIndex = y4.b_2.g(cursor, "flag");
            int callTypeIndex = y4.b_2.g(cursor, "call_type");
            int durationIndex = y4.b_2.g(cursor, "duration");
            int startDateIndex = y4.b_2.g(cursor, "start_date");
            int countIndex = y4.b_2.g(cursor, "count");
            int accessNumberIndex = y4.b_2.g(cursor, "access_number");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Numeric columns (id, recentCallId, call_type, duration, start_date, count) are
                // read with no null check; only the text columns go through isNull.
                long id = cursor.getLong(idIndex);
                long recentCallId = cursor.getLong(recentCallIdIndex);
                // isNull guards map a SQL NULL to a Java null for each string field.
                String number = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                String displayedNumber = cursor.isNull(displayedNumberIndex) ? null : cursor.getString(displayedNumberIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String contactId = cursor.isNull(contactIdIndex) ? null : cursor.getString(contactIdIndex);
                String country = cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex);
                String flag = cursor.isNull(flagIndex) ? null : cursor.getString(flagIndex);
                int callType = cursor.getInt(callTypeIndex);
                int duration = cursor.getInt(durationIndex);
                long startDate = cursor.getLong(startDateIndex);
                int count = cursor.getInt(countIndex);
                String accessNumber = cursor.isNull(accessNumberIndex) ? null : cursor.getString(accessNumberIndex);
                // Arguments are positional and must follow the CallLog constructor's order
                // exactly; swapping number and displayedNumber, both Strings, would still compile
                // but store them in the wrong fields.
                list.add(new CallLog(id, recentCallId, number, displayedNumber, name, contactId, country, flag, callType, duration, startDate, count, accessNumber));
            }
        } finally {
            // The finally block closes the cursor and calls query.d() on both success and failure,
            // so a read error never leaks the cursor.
            cursor.close();
            query.d();
        }
        return list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy made by create with Unit, which passes throwOnFailure.
        return ((LoadCallLogs) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
