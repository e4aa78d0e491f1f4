/*
 * Supplies one fixed SQL string per instance. The index given at construction picks which update
 * or delete text createQuery returns to the Room shared-statement base class.
 */
package app.contacts;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MultiStatementQuery extends SharedSQLiteStatement {

    /**
     * Read only by createQuery, and it is never range-checked at construction.
     */
    public final int index;

    public MultiStatementQuery(RoomDatabase roomDatabase, int index) {
        super(roomDatabase);
        this.index = index;
    }

    @Override
    public final String createQuery() {
        switch (index) {
            case 0:
                // The three placeholders are filled in the order status, message, platform_id.
                // Index 1 takes four values, and indexes 2 and 5 each take one number.
                return "UPDATE sms SET status=?, message=? WHERE platform_id=?";
            case 1:
                return "UPDATE sms_threads SET name=?, last_sms_text=?, last_date=? WHERE id=?";
            case 2:
                return "DELETE FROM sms WHERE number=?";
            case 3:
                return "DELETE FROM sms";
            case 4:
                return "DELETE FROM sms_threads";
            case 5:
                return "DELETE FROM sms_threads WHERE number=?";
            case 6:
                return "DELETE FROM rates_cache";
            case 7:
                return "DELETE FROM countries_data";
            // Any index outside 0 to 7, including a negative one, lands here, so a wrong index
            // clears country_states instead of failing.
            default:
                return "DELETE FROM country_states";
        }
    }
}
