package app.contacts;

import android.database.Cursor;

    /**
     * Returns the row count of countries, boxed as Integer.
     */
    public final class CountCountries extends u8.h_2 implements A8.p_2 {

        public final ContactRepository repository;

        public CountCountries(ContactRepository repository, s8.f_2 continuation) {
            super(2, continuation);
            this.repository = repository;
        }
        @Override
        public final Object invoke(Object scope, Object continuation) {
            return ((CountCountries) d((K8.x_2) scope, (s8.f_2) continuation)).f(o8.k_2.a);
        }
        @Override
        public final s8.f_2 d(Object obj, s8.f_2 continuation) {
            return new CountCountries(this.repository, continuation);
        }
        @Override
        public final Object f(Object obj) {
            u2.e_2.z(obj);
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
                // COUNT(*) without GROUP BY returns one row, so the 0 fallback only covers a
                // cursor with no rows.
                count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                return new Integer(count);
            } finally {
                // The cursor is closed and then query.d() is called, even if getInt throws.
                cursor.close();
                query.d();
            }

        }
    }
