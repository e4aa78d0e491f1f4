/*
 * Looks up a single country by its code and returns it as a CountryCodeClass, or null when no row
 * matches. invokeSuspend binds the captured code, reads only the first row from a cursor on
 * dao.database and closes it in finally. invoke runs a fresh copy made by create, which carries
 * the same code.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.database.Cursor;

import com.melnerio.model.CountryCodeClass;

public final class LoadCountryByCode extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactRepository this$0;
    /**
     * May be null; invokeSuspend handles that with its own binding branch.
     */
    public final String $code;

    public LoadCountryByCode(ContactRepository contactRepository, String code, Continuation continuation) {
        super(2, continuation);
        this.this$0 = contactRepository;
        this.$code = code;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadCountryByCode(this.this$0, this.$code, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed Result; a successful obj is unused.
        ResultKt.throwOnFailure(obj);
        AppDao dao = this.this$0.dao;
        J0.y_2 query = J0.y_2.a(1, "SELECT * FROM countries WHERE code=?");
        String code = this.$code;
        // A null code takes the J branch instead of the string binder s, so the binding never
        // receives a null String.
        if (code == null) {
            query.J(1);
        } else {
            query.s(1, code);
        }
        J0.v_2 database = dao.database;
        database.b();
        Cursor cursor = C1.a_2.h(database, query, false);
        // Stays null unless the cursor has at least one row, which gives the empty-result return
        // value.
        CountryCodeClass country = null;
        try {
            int nameIndex = y4.b_2.g(cursor, "name");
            int codeIndex = y4.b_2.g(cursor, "code");
            int prefixIndex = y4.b_2.g(cursor, "prefix");
            int platformPrefixIndex = y4.b_2.g(cursor, "platform_prefix");
            int shortestPrefixIndex = y4.b_2.g(cursor, "shortest_prefix");
            int flagIndex = y4.b_2.g(cursor, "flag");
            int isDefaultIndex = y4.b_2.g(cursor, "is_default");
            int idIndex = y4.b_2.g(cursor, "id");
            // Only the first row is mapped; if several rows share a code, the statement has no
            // ORDER BY, so which one is returned is not fixed.
            if (cursor.moveToFirst()) {
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                // Named countryCode so it does not clash with the outer code variable used for
                // binding.
                String countryCode = cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex);
                String prefix = cursor.isNull(prefixIndex) ? null : cursor.getString(prefixIndex);
                String shortestPrefix = cursor.isNull(shortestPrefixIndex) ? null : cursor.getString(shortestPrefixIndex);
                country = new CountryCodeClass(name, countryCode, prefix, shortestPrefix);
                country.setPlatformPrefix(cursor.isNull(platformPrefixIndex) ? null : cursor.getString(platformPrefixIndex));
                country.setFlag(cursor.isNull(flagIndex) ? null : cursor.getString(flagIndex));
                // is_default and id are read with getInt without a null check; the text fields are
                // all guarded.
                country.isDefault = cursor.getInt(isDefaultIndex);
                country.id = cursor.getInt(idIndex);
            }
        } finally {
            // The cursor is closed and query.d() is called whether or not mapping throws.
            cursor.close();
            query.d();
        }
        return country;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance with the same code through create and runs it with Unit.
        return ((LoadCountryByCode) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
