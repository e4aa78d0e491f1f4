/*
 * Reads every row of speed_dials and turns each into a SpeedDialClass. invokeSuspend runs a
 * statement with no parameters on dao.database, maps rows in a loop and closes the cursor and
 * calls query.d() in finally. invoke runs a fresh copy made by create.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.database.Cursor;

import com.melnerio.model.SpeedDialClass;

import java.util.ArrayList;

public final class LoadSpeedDials extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactRepository this$0;

    public LoadSpeedDials(ContactRepository contactRepository, Continuation continuation) {
        super(2, continuation);
        this.this$0 = contactRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadSpeedDials(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed Result; a successful obj is not used.
        ResultKt.throwOnFailure(obj);
        AppDao dao = this.this$0.dao;
        // No WHERE or ORDER BY, so every row is returned in whatever order SQLite chooses.
        J0.y_2 query = J0.y_2.a(0, "SELECT * FROM speed_dials");
        J0.v_2 database = dao.database;
        database.b();
        Cursor cursor = C1.a_2.h(database, query, false);
        ArrayList list;
        try {
            // Column names here are camelCase (displayedNumber, callRate, smsRate), unlike the
            // snake_case columns of the other tables.
            int idIndex = y4.b_2.g(cursor, "id");
            int digitIndex = y4.b_2.g(cursor, "digit");
            int nameIndex = y4.b_2.g(cursor, "name");
            int numberIndex = y4.b_2.g(cursor, "number");
            int displayedNumberIndex = y4.b_2.g(cursor, "displayedNumber");
            int callRateIndex = y4.b_2.g(cursor, "callRate");
            int smsRateIndex = y4.b_2.g(cursor, "smsRate");
            int flagIndex = y4.b_2.g(cursor, "flag");
            // Presized to the row count; an empty table gives an empty list rather than null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Every text column passes through isNull, so a SQL NULL becomes a Java null.
                String digit = cursor.isNull(digitIndex) ? null : cursor.getString(digitIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String number = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                String callRate = cursor.isNull(callRateIndex) ? null : cursor.getString(callRateIndex);
                String smsRate = cursor.isNull(smsRateIndex) ? null : cursor.getString(smsRateIndex);
                // The constructor takes only five fields; id, displayedNumber and flag are set
                // through setters right after it.
                SpeedDialClass speedDial = new SpeedDialClass(digit, name, number, callRate, smsRate);
                // id is read with getInt without a null check.
                speedDial.setId(cursor.getInt(idIndex));
                speedDial.setDisplayedNumber(cursor.isNull(displayedNumberIndex) ? null : cursor.getString(displayedNumberIndex));
                speedDial.setFlag(cursor.isNull(flagIndex) ? null : cursor.getString(flagIndex));
                list.add(speedDial);
            }
        } finally {
            // The finally block closes the cursor and calls query.d() even if mapping a row
            // throws, so no partial list is returned.
            cursor.close();
            query.d();
        }
        return list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy made by create with Unit, which passes throwOnFailure.
        return ((LoadSpeedDials) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
