package app.contacts;

import android.database.Cursor;

/**
 * Returns the row count of countries_data as an Integer.
 */
public final class CountCountriesData extends u8.h_2 implements A8.p_2 {

    public final ContactRepository repository;

    public CountCountriesData(ContactRepository repository, s8.f_2 continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CountCountriesData) d((K8.x_2) scope, (s8.f_2) continuation)).f(o8.k_2.a);
    }

    @Override
    public final s8.f_2 d(Object obj, s8.f_2 continuation) {
        return new CountCountriesData(this.repository, continuation);
    }

    @Override
    public final Object f(Object obj) {
        u2.e_2.z(obj);
        AppDatabase database = this.repository.database;
        // This throws NullPointerException right away when repository.database is null.
        database.getClass();

        int count;
        J0.y_2 query = J0.y_2.a(0, "SELECT COUNT(*) FROM countries_data");
        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        Cursor cursor = C1.a_2.h(database_Impl, query, false);
        try {
            // An empty cursor gives 0 rather than an exception. A COUNT(*) query normally yields
            // exactly one row.
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            return new Integer(count);
        } finally {
            // Closing and d() run in this order on every exit, including a throw.
            cursor.close();
            query.d();
        }

    }
}
