/*
 * Looks up at most one cached rates row for a number whose last_update is newer than a cutoff. f
 * prepares the two-parameter SQL, supplies the number and cutoff, and runs it through a_2.h. It
 * copies the first row into a new RatesClass, or returns null when the cursor has no row. invoke
 * first makes a copy for the new continuation through d.
 */
package app.contacts;

import android.database.Cursor;

import com.melnerio.model.RatesClass;

import A8.p_2;

import J0.y_2;

import J0.v_2;

import C1.a_2;

import y4.b_2;

import s8.f_2;

import u8.h_2;

import u2.e_2;

import o8.k_2;

public final class RatesCacheQuery extends h_2 implements p_2 {
    public final ContactRepository repository;
    public final String number;
    public final long lastUpdate;

    public RatesCacheQuery(ContactRepository contactRepository, String str, long j, f_2 continuation) {
        this.repository = contactRepository;
        this.number = str;
        this.lastUpdate = j;
        super(2, continuation);
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new RatesCacheQuery(this.repository, this.number, this.lastUpdate, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        AppDatabase appDatabase = this.repository.database;
        appDatabase.getClass();
        y_2 query = y_2.a(2, "SELECT * FROM rates_cache WHERE number=? AND last_update > ?");
        String str = this.number;
        if (str == null) {
            query.J(1);
        } else {
            query.s(1, str);
        }
        // The SQL compares with >, so a row whose last_update equals the cutoff is not returned:
        // with a cutoff of 1000, a row at 1000 is excluded and one at 1001 is included.
        query.u(2, this.lastUpdate);
        v_2 roomDatabase = appDatabase.roomDatabase;
        roomDatabase.b();
        Cursor cursor = a_2.h(roomDatabase, query, false);
        try {
            // Each position used below comes from b_2.g with a column name rather than a fixed
            // number.
            int numberIndex = b_2.g(cursor, "number");
            int callRateIndex = b_2.g(cursor, "call_rate");
            int smsRateIndex = b_2.g(cursor, "sms_rate");
            int lastUpdateIndex = b_2.g(cursor, "last_update");
            RatesClass ratesClass = null;
            // Only the first row is read; any further matching rows are ignored.
            if (cursor.moveToFirst()) {
                RatesClass ratesClass2 = new RatesClass();
                ratesClass2.setNumber(cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex));
                ratesClass2.setCallRate(cursor.isNull(callRateIndex) ? null : cursor.getString(callRateIndex));
                ratesClass2.setSmsRate(cursor.isNull(smsRateIndex) ? null : cursor.getString(smsRateIndex));
                ratesClass2.setLastUpdate(cursor.getLong(lastUpdateIndex));
                ratesClass = ratesClass2;
            }
            return ratesClass;
        } finally {
            cursor.close();
            query.d();
        }
    }

    @Override // A8.p_2
    public final Object invoke(Object obj, Object obj2) {
        return ((RatesCacheQuery) d((K8.x_2) obj, (f_2) obj2)).f(k_2.a);
    }
}
