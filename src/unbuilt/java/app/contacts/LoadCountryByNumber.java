/*
 * Finds the country whose platform_prefix is the longest leading match for a phone number and
 * returns it as a CountryCodeClass, or null if none matches. invokeSuspend normalizes the captured
 * number with ManageNumbers, binds it into a LIKE query on dao.database and maps at most one row,
 * closing the cursor and calling query.d() in finally. invoke runs a fresh copy made by create.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.database.Cursor;

import com.melnerio.managers.ManageNumbers;
import com.melnerio.model.CountryCodeClass;

public final class LoadCountryByNumber extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactRepository this$0;
    public final String $number;

    public LoadCountryByNumber(ContactRepository contactRepository, String number, Continuation continuation) {
        super(2, continuation);
        this.this$0 = contactRepository;
        this.$number = number;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadCountryByNumber(this.this$0, this.$number, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ContactRepository contactRepository = this.this$0;
        contactRepository.getNumbersManager();
        // The bound value is the normalized form, so platform_prefix values are matched against
        // that form and not the raw input.
        String normalizeNumber = ManageNumbers.normalizeNumber(this.$number);
        AppDao dao = contactRepository.dao;
        // Longest platform prefix that the number starts with
        J0.y_2 query = J0.y_2.a(1,
                "SELECT * FROM countries WHERE ?  LIKE  platform_prefix || '%'  ORDER BY LENGTH(platform_prefix) DESC LIMIT 1 ");
        // Suppose the normalized number is 4420 and rows with platform_prefix 4 and 44 exist: both
        // match the LIKE, and ORDER BY LENGTH DESC with LIMIT 1 picks 44. A NULL platform_prefix
        // makes the concatenation NULL, so that row never matches, and a % or _ inside a prefix
        // would act as a wildcard.
        query.s(1, normalizeNumber);
        J0.v_2 database = dao.database;
        database.b();
        Cursor cursor = C1.a_2.h(database, query, false);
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
            // LIMIT 1 leaves at most one row; with no match, moveToFirst is false and country
            // stays null.
            if (cursor.moveToFirst()) {
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String code = cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex);
                String prefix = cursor.isNull(prefixIndex) ? null : cursor.getString(prefixIndex);
                String shortestPrefix = cursor.isNull(shortestPrefixIndex) ? null : cursor.getString(shortestPrefixIndex);
                country = new CountryCodeClass(name, code, prefix, shortestPrefix);
                country.setPlatformPrefix(cursor.isNull(platformPrefixIndex) ? null : cursor.getString(platformPrefixIndex));
                country.setFlag(cursor.isNull(flagIndex) ? null : cursor.getString(flagIndex));
                // is_default and id use getInt without a null check, unlike the string fields.
                country.isDefault = cursor.getInt(isDefaultIndex);
                country.id = cursor.getInt(idIndex);
            }
        } finally {
            // Closing in finally frees the cursor even when a read throws; the exception still
            // propagates.
            cursor.close();
            query.d();
        }
        return country;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy made by create with Unit, which passes throwOnFailure.
        return ((LoadCountryByNumber) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
