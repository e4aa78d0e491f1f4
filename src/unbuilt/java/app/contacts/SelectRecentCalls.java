/*
 * Coroutine body that reads every row of recent_calls and returns them as an ArrayList of
 * RecentCall. invokeSuspend builds the query with J0.y_2.a and opens a cursor through C1.a_2.h
 * after calling b(). It resolves the ten column positions by name once, then walks the cursor and
 * builds one RecentCall per row. The cursor is closed and d() is called on the query in a finally
 * block.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.database.Cursor;

import com.melnerio.model.RecentCall;

import java.util.ArrayList;

    public final class SelectRecentCalls extends SuspendLambda implements Function2<Object, Object, Object> {

        public final ContactRepository repository;

        public SelectRecentCalls(ContactRepository repository, Continuation continuation) {
            super(2, continuation);
            this.repository = repository;
        }

        @Override
        public final Object invoke(Object scope, Object continuation) {
            return ((SelectRecentCalls) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation create(Object obj, Continuation continuation) {
            return new SelectRecentCalls(this.repository, continuation);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            AppDatabase database = this.repository.database;
            // This throws NullPointerException early when repository.database is null.
            database.getClass();

            J0.y_2 query = J0.y_2.a(0, "SELECT * FROM recent_calls");
            J0.v_2 database_Impl = database.roomDatabase;
            database_Impl.b();
            Cursor cursor = C1.a_2.h(database_Impl, query, false);
            try {
                // Each position comes from y4.b_2.g with the cursor and a column name. The
                // positions are computed once here, so the loop reads every row by position.
                int columnIndex = y4.b_2.g(cursor, "recent_call_id");
                int columnIndex3 = y4.b_2.g(cursor, "number");
                int columnIndex4 = y4.b_2.g(cursor, "displayed_number");
                int columnIndex5 = y4.b_2.g(cursor, "name");
                int columnIndex6 = y4.b_2.g(cursor, "contact_id");
                int columnIndex7 = y4.b_2.g(cursor, "country");
                int columnIndex8 = y4.b_2.g(cursor, "flag");
                int columnIndex9 = y4.b_2.g(cursor, "call_type");
                int columnIndex10 = y4.b_2.g(cursor, "start_date");
                int columnIndex11 = y4.b_2.g(cursor, "count");
                // Sized to the row count, so an empty table gives an empty list rather than null.
                ArrayList<RecentCall> arrayList = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Arguments follow the RecentCall constructor order: the id, then six nullable
                    // strings from number to flag, then call_type, start_date and count. The six
                    // text columns map SQL NULL to Java null through isNull. The four numeric
                    // columns are read directly, with no null check.
                    arrayList.add(new RecentCall(cursor.getLong(columnIndex), cursor.isNull(columnIndex3) ? null : cursor.getString(columnIndex3), cursor.isNull(columnIndex4) ? null : cursor.getString(columnIndex4), cursor.isNull(columnIndex5) ? null : cursor.getString(columnIndex5), cursor.isNull(columnIndex6) ? null : cursor.getString(columnIndex6), cursor.isNull(columnIndex7) ? null : cursor.getString(columnIndex7), cursor.isNull(columnIndex8) ? null : cursor.getString(columnIndex8), cursor.getInt(columnIndex9), cursor.getLong(columnIndex10), cursor.getInt(columnIndex11)));
                }
                return arrayList;
            } finally {
                cursor.close();
                query.d();
            }
        }
    }
