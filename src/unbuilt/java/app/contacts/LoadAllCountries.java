/*
 * Reads every row of the countries table through the repository's dao and turns each into a
 * CountryCodeClass. The work runs in invokeSuspend: build the SQL, open a cursor on dao.database,
 * map the rows, then close the cursor and call query.d() in a finally block. invoke builds a fresh
 * instance through create and runs it, so each call starts from clean state.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.database.Cursor;

import com.melnerio.model.CountryCodeClass;

import java.util.ArrayList;

public final class LoadAllCountries extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactRepository this$0;

    public LoadAllCountries(ContactRepository contactRepository, Continuation continuation) {
        super(2, continuation);
        this.this$0 = contactRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadAllCountries(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If obj is a failed Result this rethrows its exception; otherwise obj is not used.
        ResultKt.throwOnFailure(obj);
        AppDao dao = this.this$0.dao;
        // DISTINCT over all columns merges only rows that are identical in every column, and ORDER
        // BY name yields an alphabetical list under SQLite's default collation.
        J0.y_2 query = J0.y_2.a(0, "SELECT DISTINCT * FROM countries ORDER BY name");
        J0.v_2 database = dao.database;
        database.b();
        Cursor cursor = C1.a_2.h(database, query, false);
        ArrayList list;
        try {
            // Column positions are looked up once before the loop and then reused for every row.
            int nameIndex = y4.b_2.g(cursor, "name");
            int codeIndex = y4.b_2.g(cursor, "code");
            int prefixIndex = y4.b_2.g(cursor, "prefix");
            int platformPrefixIndex = y4.b_2.g(cursor, "platform_prefix");
            int shortestPrefixIndex = y4.b_2.g(cursor, "shortest_prefix");
            int flagIndex = y4.b_2.g(cursor, "flag");
            int isDefaultIndex = y4.b_2.g(cursor, "is_default");
            int idIndex = y4.b_2.g(cursor, "id");
            // Sized to the row count up front; an empty table gives an empty list, not null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each text column is checked with isNull first, so a SQL NULL becomes a Java null
                // instead of going through getString.
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String code = cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex);
                String prefix = cursor.isNull(prefixIndex) ? null : cursor.getString(prefixIndex);
                String shortestPrefix = cursor.isNull(shortestPrefixIndex) ? null : cursor.getString(shortestPrefixIndex);
                CountryCodeClass country = new CountryCodeClass(name, code, prefix, shortestPrefix);
                country.setPlatformPrefix(cursor.isNull(platformPrefixIndex) ? null : cursor.getString(platformPrefixIndex));
                country.setFlag(cursor.isNull(flagIndex) ? null : cursor.getString(flagIndex));
                // is_default and id are read with getInt without a null check, unlike the text
                // columns.
                country.isDefault = cursor.getInt(isDefaultIndex);
                country.id = cursor.getInt(idIndex);
                list.add(country);
            }
        } finally {
            // Runs even when a row read throws, so the cursor is always closed and the exception
            // still reaches the caller without a partial list.
            cursor.close();
            query.d();
        }
        return list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument only reaches create, which ignores it; Unit stands for a successful
        // resume value so throwOnFailure passes.
        return ((LoadAllCountries) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
