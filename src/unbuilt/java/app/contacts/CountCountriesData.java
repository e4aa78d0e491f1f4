/*
 * Counts the rows of countries_data with SELECT COUNT(*), run through C1.a_2.h after b() on the
 * Room database. It returns the first column of the first row as an Integer, or 0 when the cursor
 * has no row.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.database.Cursor;

public final class CountCountriesData extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContactRepository repository;

    public CountCountriesData(ContactRepository repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CountCountriesData) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CountCountriesData(this.repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AppDatabase database = this.repository.database;
        // This throws NullPointerException right away when repository.database is null.
        database.getClass();

        int count;
        J0.y_2 query = J0.y_2.a(0, "SELECT COUNT(*) FROM countries_data");
        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        Cursor cursor = C1.a_2.h(database_Impl, query, false);
        try {
            // For example, 3 stored rows give one result row holding 3, and an empty table gives
            // one row holding 0.
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            return new Integer(count);
        } finally {
            // Runs both on return and on a throw, and closes the cursor before d() is called on
            // the query.
            cursor.close();
            query.d();
        }

    }
}
