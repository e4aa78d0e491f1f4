/*
 * Coroutine body that counts the rows of the countries table and returns the count as a boxed
 * Integer. invokeSuspend builds the query with J0.y_2.a, calls b() on the Room database and runs
 * the query through C1.a_2.h. It reads the single result column, then closes the cursor and calls
 * d() on the query object in a finally block.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.database.Cursor;

    public final class CountCountries extends SuspendLambda implements Function2<Object, Object, Object> {

        public final ContactRepository repository;

        public CountCountries(ContactRepository repository, Continuation continuation) {
            super(2, continuation);
            this.repository = repository;
        }
        @Override
        public final Object invoke(Object scope, Object continuation) {
            return ((CountCountries) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
        @Override
        public final Continuation create(Object obj, Continuation continuation) {
            return new CountCountries(this.repository, continuation);
        }
        @Override
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            AppDatabase database = this.repository.database;
            // getClass() is called only to throw NullPointerException early when repository.database is
            // null.
            database.getClass();

            int count;
            J0.y_2 query = J0.y_2.a(0, "SELECT COUNT(*) FROM countries");
            J0.v_2 database_Impl = database.roomDatabase;
            database_Impl.b();
            Cursor cursor = C1.a_2.h(database_Impl, query, false);
            try {
                // COUNT(*) yields one row, so a table of 250 rows returns 250 and an empty table
                // returns 0 from getInt(0). The fallback of 0 also covers a cursor with no row at
                // all.
                count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                return new Integer(count);
            } finally {
                cursor.close();
                query.d();
            }

        }
    }
