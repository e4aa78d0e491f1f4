/*
 * Implements AppDao directly on Room's low-level classes. Reads go through query, which binds
 * arguments with bindAll and maps each cursor row with a lambda, then closes the cursor and
 * releases the pooled query even on failure. first keeps the first mapped row or null, and live
 * wraps a read in invalidation-tracker LiveData that reruns when the named table changes. Writes
 * go through insert or execute. insert runs an insertion adapter in a transaction and returns the
 * row id. execute binds a shared statement, runs it in a transaction and returns the changed-row
 * count.
 */
package app.contacts;

import android.database.Cursor;

import androidx.arch.core.util.Function;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnerio.model.BillingConverter;
import com.melnerio.model.CallLog;
import com.melnerio.model.CountryCodeClass;
import com.melnerio.model.CountriesAndStates;
import com.melnerio.model.CountryData;
import com.melnerio.model.CountryStates;
import com.melnerio.model.PurchaseTokenObject;
import com.melnerio.model.RatesClass;
import com.melnerio.model.RecentCall;
import com.melnerio.model.SmsClass;
import com.melnerio.model.SmsThread;
import com.melnerio.model.SpeedDialClass;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AppDatabase extends AppDao {
    public final BillingConverter billingConverter = new BillingConverter();
    /**
     * Binds the country's fields in column order, with rank filling is_default and position
     * filling id. nullif turns a position of 0 into NULL, so the row goes in without an explicit
     * id. A nonzero position such as 7 is written as id 7, and a conflicting row is replaced.
     */
    private final EntityInsertionAdapter<CountryCodeClass> countryAdapter = insertion(
            "INSERT OR REPLACE INTO `countries` (`name`,`code`,`prefix`,`platform_prefix`,`shortest_prefix`,`flag`,`is_default`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))",
            country -> new Object[]{country.getName(), country.getCode(), country.getPrefix(), country.getPlatformPrefix(),
                    country.getShortestPrefix(), country.getFlag(), country.getRank(), country.getPosition()});
    /**
     * Same nullif rule on id: a speed dial with id 0 goes in without one, and any other id is
     * written as given, replacing a conflicting row.
     */
    private final EntityInsertionAdapter<SpeedDialClass> speedDialAdapter = insertion(
            "INSERT OR REPLACE INTO `speed_dials` (`id`,`digit`,`name`,`number`,`displayedNumber`,`callRate`,`smsRate`,`flag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)",
            speedDial -> new Object[]{speedDial.getId(), speedDial.getDigit(), speedDial.getName(), speedDial.getNumber(),
                    speedDial.getDisplayedNumber(), speedDial.getCallRate(), speedDial.getSmsRate(), speedDial.getFlag()});
    /**
     * No nullif here: all four values are bound as given, and as with every adapter in this class
     * a conflicting row is replaced rather than rejected.
     */
    private final EntityInsertionAdapter<RatesClass> ratesAdapter = insertion(
            "INSERT OR REPLACE INTO `rates_cache` (`number`,`call_rate`,`sms_rate`,`last_update`) VALUES (?,?,?,?)",
            rates -> new Object[]{rates.getNumber(), rates.getCallRate(), rates.getSmsRate(), rates.getLastUpdate()});
    /**
     * The formatted number goes into displayed_number, the type into call_type and the date into
     * start_date; recentCall maps them back the same way.
     */
    private final EntityInsertionAdapter<RecentCall> recentCallAdapter = insertion(
            "INSERT OR REPLACE INTO `recent_calls` (`recent_call_id`,`number`,`displayed_number`,`name`,`contact_id`,`country`,`flag`,`call_type`,`start_date`,`count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)",
            call -> new Object[]{call.getId(), call.getNumber(), call.getFormattedNumber(), call.getName(), call.getContactId(),
                    call.getCountry(), call.getFlag(), call.getType(), call.getDate(), call.getCount()});
    /**
     * Mirrors the recent call columns plus recentCallId, duration and access_number; loadCallLogs
     * reads these columns back.
     */
    private final EntityInsertionAdapter<CallLog> callLogAdapter = insertion(
            "INSERT OR REPLACE INTO `call_logs` (`id`,`recentCallId`,`number`,`displayed_number`,`name`,`contact_id`,`country`,`flag`,`call_type`,`duration`,`start_date`,`count`,`access_number`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)",
            log -> new Object[]{log.getId(), log.getRecentCallId(), log.getNumber(), log.getFormattedNumber(), log.getName(),
                    log.getContactId(), log.getCountry(), log.getFlag(), log.getType(), log.getDuration(), log.getDate(),
                    log.getCount(), log.getAccessNumber()});
    private final EntityInsertionAdapter<SmsClass> smsAdapter = insertion(
            "INSERT OR REPLACE INTO `sms` (`id`,`number`,`date`,`sms_text`,`status`,`message`,`platform_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)",
            sms -> new Object[]{sms.getId(), sms.getNumber(), sms.getDate(), sms.getSmsText(), sms.getStatus(), sms.getMessage(),
                    sms.getPlatformId()});
    private final EntityInsertionAdapter<SmsThread> smsThreadAdapter = insertion(
            "INSERT OR REPLACE INTO `sms_threads` (`id`,`number`,`name`,`last_date`,`last_sms_text`) VALUES (nullif(?, 0),?,?,?,?)",
            thread -> new Object[]{thread.getId(), thread.getNumber(), thread.getName(), thread.getLastDate(), thread.getLastSmsText()});
    /**
     * Reads countryId as a field and stores getCountryCode in shortCode; countryData reads
     * shortCode back as the third constructor argument.
     */
    private final EntityInsertionAdapter<CountryData> countryDataAdapter = insertion(
            "INSERT OR REPLACE INTO `countries_data` (`countryId`,`countryName`,`shortCode`) VALUES (nullif(?, 0),?,?)",
            country -> new Object[]{country.countryId, country.getCountryName(), country.getCountryCode()});
    /**
     * stateId is bound as given with no nullif, which is why insertCountryState turns an id of 0
     * into null before it gets here.
     */
    private final EntityInsertionAdapter<CountryStates> countryStateAdapter = insertion(
            "INSERT OR REPLACE INTO `country_states` (`stateId`,`countryId`,`stateName`,`stateCode`) VALUES (?,?,?,?)",
            state -> new Object[]{state.sttId, state.parentId, state.getStateName(), state.getStateCode()});
    /**
     * Like the initializers above, these need the database field that AppDao's constructor has
     * already set.
     */
    private final PurchaseTokenInsertAdapter purchaseTokenInsertAdapter = new PurchaseTokenInsertAdapter(this, database);
    private final PurchaseTokenUpdateAdapter purchaseTokenAdapter = new PurchaseTokenUpdateAdapter(this, database);
    private final MultiStatementQuery updateSmsThreadStatement = new MultiStatementQuery(database, 1);
    private final MultiStatementQuery deleteSmsThreadByNumberStatement = new MultiStatementQuery(database, 5);
    private final MultiStatementQuery clearRatesCacheStatement = new MultiStatementQuery(database, 6);
    /**
     * Shared statements are built once and reused; execute acquires one, binds it and always
     * releases it.
     */
    private final SharedSQLiteStatement clearCountryCodesStatement = statement("DELETE FROM countries");
    private final SharedSQLiteStatement clearSpeedDialsStatement = statement("DELETE FROM speed_dials");
    private final SharedSQLiteStatement callLogRecentLinkStatement = statement("UPDATE call_logs SET recentCallId=? WHERE id=?");
    private final SharedSQLiteStatement updateSmsStatement = statement("UPDATE sms SET status=?, message=?, platform_id=? WHERE id=?");

    public AppDatabase(RoomDatabase database) {
        super(database);
    }

    /**
     * COUNT(*) always yields exactly one row, so first never returns null here and an empty table
     * gives 0.
     */
    @Override
    public int countCountryCodes() {
        return first("SELECT COUNT(*) FROM countries", cursor -> cursor.getInt(0));
    }

    @Override
    public void clearCountryCodes() {
        execute(clearCountryCodesStatement);
    }

    @Override
    public void insertCountryCodes(List<CountryCodeClass> countries) {
        database.assertNotSuspendingTransaction();
        // Inserting the whole list in one transaction means a failure on any row rolls back every
        // row of the call.
        database.runInTransaction(() -> countryAdapter.insert(countries));
    }

    @Override
    public void insertCountry(CountryCodeClass country) {
        insert(countryAdapter, country);
    }

    @Override
    public CountryCodeClass findCountryCode(String code) {
        return first("SELECT * FROM countries WHERE code=?", AppDatabase::country, code);
    }

    @Override
    public CountryCodeClass findCode(String number) {
        // Keeps countries whose platform_prefix starts the number and takes the longest. For
        // 4412345 with prefixes 4 and 44, both match and 44 wins by length.
        return first("SELECT * FROM countries WHERE ?  LIKE  platform_prefix || '%'  ORDER BY LENGTH(platform_prefix) DESC LIMIT 1 ",
                AppDatabase::country, number);
    }

    @Override
    public LiveData<CountryCodeClass> observeCountryForNumber(String number) {
        // The number is captured once; the LiveData reruns findCode for it whenever the countries
        // table changes.
        return live("countries", () -> findCode(number));
    }

    @Override
    public List<CountryCodeClass> getAllCountryCodes() {
        // DISTINCT drops only rows equal in every column.
        return query("SELECT DISTINCT * FROM countries ORDER BY name", AppDatabase::country);
    }

    @Override
    public List<SpeedDialClass> getAllSpeedDials() {
        return query("SELECT * FROM speed_dials", cursor -> {
            // The constructor takes digit, name, number, call rate and sms rate in that order; id,
            // displayed number and flag are set afterwards.
            SpeedDialClass speedDial = new SpeedDialClass(text(cursor, "digit"), text(cursor, "name"), text(cursor, "number"),
                    text(cursor, "callRate"), text(cursor, "smsRate"));
            // The id column is read as long and narrowed to int.
            speedDial.setId((int) integer(cursor, "id"));
            speedDial.setDisplayedNumber(text(cursor, "displayedNumber"));
            speedDial.setFlag(text(cursor, "flag"));
            return speedDial;
        });
    }

    @Override
    public LiveData<List<SpeedDialClass>> observeSpeedDials() {
        return live("speed_dials", this::getAllSpeedDials);
    }

    @Override
    public void updateSpeedDialEnabled(SpeedDialClass speedDial) {
        // Writes every column of the speed dial through the replacing insert; an id of 0 adds a
        // new row.
        insert(speedDialAdapter, speedDial);
    }

    @Override
    public RatesClass findStaleRates(String number, long staleThreshold) {
        // Matches the number and requires last_update strictly above the threshold. With a
        // threshold of 1000, a row updated at 1000 gives null and one updated at 1001 is returned.
        return first("SELECT * FROM rates_cache WHERE number=? AND last_update > ?", cursor -> {
            RatesClass rates = new RatesClass();
            rates.setNumber(text(cursor, "number"));
            rates.setCallRate(text(cursor, "call_rate"));
            rates.setSmsRate(text(cursor, "sms_rate"));
            rates.setLastUpdate(integer(cursor, "last_update"));
            return rates;
        }, number, staleThreshold);
    }

    @Override
    public void upsert(RatesClass rates) {
        insert(ratesAdapter, rates);
    }

    @Override
    public void clearSpeedDials() {
        execute(clearSpeedDialsStatement);
    }

    @Override
    public void clearRatesCache() {
        execute(clearRatesCacheStatement);
    }

    @Override
    public long upsert(RecentCall recentCall) {
        // Returns the row id of the inserted or replaced row.
        return insert(recentCallAdapter, recentCall);
    }

    @Override
    public RecentCall getLast() {
        // Newest by start_date; null when the table is empty.
        return first("SELECT * FROM recent_calls ORDER BY start_date DESC LIMIT 1", AppDatabase::recentCall);
    }

    @Override
    public LiveData<RecentCall> getMostRecentCall() {
        return live("recent_calls", this::getLast);
    }

    @Override
    public List<RecentCall> selectRecentCalls() {
        return query("SELECT * FROM recent_calls", AppDatabase::recentCall);
    }

    @Override
    public long upsertCallLog(CallLog callLog) {
        return insert(callLogAdapter, callLog);
    }

    @Override
    public void insertCallLogRecentLink(long recentCallId, long callLogId) {
        // Arguments bind in placeholder order, so recentCallId fills SET and callLogId fills
        // WHERE; swapping them would link the wrong rows.
        execute(callLogRecentLinkStatement, recentCallId, callLogId);
    }

    @Override
    public List<CallLog> loadCallLogs(long recentCallId) {
        // Reads every call log linked to the recent call. id, recentCallId and start_date stay
        // long, while call_type, duration and count are narrowed to int.
        return query("SELECT * FROM call_logs WHERE recentCallId=?", cursor -> new CallLog(integer(cursor, "id"),
                integer(cursor, "recentCallId"), text(cursor, "number"), text(cursor, "displayed_number"), text(cursor, "name"),
                text(cursor, "contact_id"), text(cursor, "country"), text(cursor, "flag"), (int) integer(cursor, "call_type"),
                (int) integer(cursor, "duration"), integer(cursor, "start_date"), (int) integer(cursor, "count"),
                text(cursor, "access_number")), recentCallId);
    }

    @Override
    public SmsThread getSmsThread(String number) {
        return first("SELECT * FROM sms_threads WHERE number=?", AppDatabase::smsThread, number);
    }

    @Override
    public int updateSmsThread(String name, String lastSmsText, long lastDate, long id) {
        // Returns the changed-row count from execute, 0 when nothing matched.
        return execute(updateSmsThreadStatement, name, lastSmsText, lastDate, id);
    }

    @Override
    public int deleteSmsThreadByNumber(String number) {
        return execute(deleteSmsThreadByNumberStatement, number);
    }

    @Override
    public void updateSms(String status, String message, long platformId, long id) {
        // Binds status, message and platform id to the SET clause, and binds the sms id last for
        // WHERE.
        execute(updateSmsStatement, status, message, platformId, id);
    }

    @Override
    public void updateSmsStatus(String status, String message, long platformId) {
        execute(updateSmsStatusStatement, status, message, platformId);
    }

    @Override
    public int deleteSms(SmsClass sms) {
        database.assertNotSuspendingTransaction();
        // handle returns the number of rows deleted, 0 when the sms id is not in the table.
        return database.runInTransaction(() -> smsDeletionAdapter.handle(sms));
    }

    @Override
    public int deleteSmsByNumber(String number) {
        return execute(deleteSmsByNumberStatement, number);
    }

    @Override
    public long insertSms(SmsClass sms) {
        return insert(smsAdapter, sms);
    }

    @Override
    public long upsertSmsThread(SmsThread thread) {
        return insert(smsThreadAdapter, thread);
    }

    @Override
    public List<SmsThread> getSmsThreads() {
        // Newest thread first by last_date.
        return query("SELECT * FROM sms_threads ORDER BY last_date DESC", AppDatabase::smsThread);
    }

    @Override
    public List<SmsClass> getSmsByNumber(String number) {
        // Messages of one number, oldest first by date.
        return query("SELECT * FROM sms WHERE number=? ORDER BY date", cursor -> {
            SmsClass sms = new SmsClass();
            sms.setId(integer(cursor, "id"));
            sms.setNumber(text(cursor, "number"));
            sms.setDate(integer(cursor, "date"));
            sms.setSmsText(text(cursor, "sms_text"));
            sms.setStatus(text(cursor, "status"));
            sms.setMessage(text(cursor, "message"));
            sms.setPlatformId(integer(cursor, "platform_id"));
            return sms;
        }, number);
    }

    @Override
    public int countCountriesData() {
        return first("SELECT COUNT(*) FROM countries_data", cursor -> cursor.getInt(0));
    }

    @Override
    public void insertPurchaseObject(PurchaseTokenObject purchaseToken) {
        insert(purchaseTokenInsertAdapter, purchaseToken);
    }

    @Override
    public void updatePurchaseToken(PurchaseTokenObject purchaseToken) {
        database.assertNotSuspendingTransaction();
        database.runInTransaction(() -> purchaseTokenAdapter.handle(purchaseToken));
    }

    @Override
    public PurchaseTokenObject getPurchaseObjectByToken(String purchaseToken) {
        return first("SELECT * FROM purchase_token WHERE purchaseToken=?", AppDatabase::purchaseToken, purchaseToken);
    }

    @Override
    public List<PurchaseTokenObject> getUnsentPurchaseTokens() {
        // IS NOT 1 also matches NULL, so a token whose flag was never set counts as unsent, along
        // with one set to 0.
        return query("SELECT * FROM purchase_token WHERE wasSentToServer IS NOT 1", AppDatabase::purchaseToken);
    }

    @Override
    public PurchaseTokenObject getLastPurchaseToken() {
        return first("SELECT * FROM purchase_token ORDER BY timeSaved DESC LIMIT 1", AppDatabase::purchaseToken);
    }

    @Override
    public LiveData<List<PurchaseTokenObject>> observeUnsentPurchaseTokens() {
        // Same filter as getUnsentPurchaseTokens, rerun whenever purchase_token changes.
        return live("purchase_token", () -> query("SELECT * FROM purchase_token WHERE wasSentToServer IS NOT 1", AppDatabase::purchaseToken));
    }

    /** Fills each recent call id's list with the call logs that point at it. */
    public void populateRecentCalls(LongSparseArray<ArrayList<CallLog>> callLogs) {
        // Runs one query per key and appends to the existing list without clearing it. Keys 3 and
        // 8 cost two queries, and calling twice duplicates entries.
        for (int i = 0; i < callLogs.size(); i++) {
            callLogs.valueAt(i).addAll(loadCallLogs(callLogs.keyAt(i)));
        }
    }

    /** Fills each country id's list with its states. */
    public void populateStates(LongSparseArray<ArrayList<CountryStates>> states) {
        for (int i = 0; i < states.size(); i++) {
            // Unlike countryState, this reads stateId and countryId as nullable, so NULL columns
            // stay null; results append to each key's list.
            states.valueAt(i).addAll(query("SELECT * FROM country_states WHERE countryId=?", cursor -> new CountryStates(
                    nullableInteger(cursor, "stateId"), nullableInteger(cursor, "countryId"), text(cursor, "stateName"),
                    text(cursor, "stateCode")), states.keyAt(i)));
        }
    }

    @Override
    public long insertCountryData(CountryData country) {
        return insert(countryDataAdapter, country);
    }

    @Override
    public void insertCountryState(long countryId, CountryStates state) {
        // A state id of 0 becomes null so SQLite gets NULL for stateId, and the countryId argument
        // replaces the state's own parent id.
        insert(countryStateAdapter, new CountryStates(state.sttId == 0L ? null : state.sttId, countryId, state.getStateName(), state.getStateCode()));
    }

    @Override
    public LiveData<List<CountriesAndStates>> observeCountriesAndStates() {
        // Watches both tables and builds the list with one states query per country, so 5
        // countries cost 6 queries on every refresh; countries come sorted by name.
        return database.getInvalidationTracker().createLiveData(new String[]{"countries_data", "country_states"}, false, () -> {
            List<CountriesAndStates> result = new ArrayList<>();
            for (CountryData country : query("SELECT * FROM countries_data ORDER BY countryName", AppDatabase::countryData)) {
                CountriesAndStates item = new CountriesAndStates();
                item.setCountryData(country);
                item.setStates(query("SELECT * FROM country_states WHERE countryId=?", AppDatabase::countryState, country.countryId));
                result.add(item);
            }
            return result;
        });
    }

    @Override
    public LiveData<List<Long>> observeCountryIdsByName(String countryName) {
        // The name goes to LIKE as given, so callers add their own % wildcards; ASCII letters
        // match regardless of case.
        return live("countries_data", () -> query("SELECT countryId FROM countries_data WHERE countryName LIKE ?", cursor -> cursor.getLong(0), countryName));
    }

    @Override
    public LiveData<List<CountryStates>> observeStates(long countryId) {
        // States of one country sorted by name, rerun when country_states changes.
        return live("country_states", () -> query("SELECT * FROM country_states WHERE countryId=? ORDER BY stateName", AppDatabase::countryState, countryId));
    }

    private static CountryData countryData(Cursor cursor) {
        return new CountryData(integer(cursor, "countryId"), text(cursor, "countryName"), text(cursor, "shortCode"));
    }

    private static CountryStates countryState(Cursor cursor) {
        return new CountryStates(integer(cursor, "stateId"), integer(cursor, "countryId"), text(cursor, "stateName"), text(cursor, "stateCode"));
    }

    private static CountryCodeClass country(Cursor cursor) {
        CountryCodeClass country = new CountryCodeClass();
        country.setName(text(cursor, "name"));
        country.setCode(text(cursor, "code"));
        country.setPrefix(text(cursor, "prefix"));
        country.setPlatformPrefix(text(cursor, "platform_prefix"));
        country.setShortestPrefix(text(cursor, "shortest_prefix"));
        country.setFlag(text(cursor, "flag"));
        // Reverses countryAdapter's mapping: is_default becomes rank and id becomes position, both
        // narrowed to int.
        country.setRank((int) integer(cursor, "is_default"));
        country.setPosition((int) integer(cursor, "id"));
        return country;
    }

    private static RecentCall recentCall(Cursor cursor) {
        return new RecentCall(integer(cursor, "recent_call_id"), text(cursor, "number"), text(cursor, "displayed_number"),
                text(cursor, "name"), text(cursor, "contact_id"), text(cursor, "country"), text(cursor, "flag"),
                (int) integer(cursor, "call_type"), integer(cursor, "start_date"), (int) integer(cursor, "count"));
    }

    private static PurchaseTokenObject purchaseToken(Cursor cursor) {
        // Keeps all three states of the flag: NULL stays null, 0 becomes false and any other value
        // becomes true.
        Long wasSentToServer = nullableInteger(cursor, "wasSentToServer");
        return new PurchaseTokenObject(text(cursor, "purchaseToken"), text(cursor, "productId"),
                nullableInteger(cursor, "timeSaved"), wasSentToServer == null ? null : wasSentToServer != 0,
                nullableInteger(cursor, "setToServerTime"), text(cursor, "customerId"), text(cursor, "storeId"),
                text(cursor, "appVersion"), BillingConverter.fromJsonToBilling(text(cursor, "billingInfo")),
                text(cursor, "sessionToken"));
    }

    private static SmsThread smsThread(Cursor cursor) {
        SmsThread thread = new SmsThread();
        thread.setId(integer(cursor, "id"));
        thread.setNumber(text(cursor, "number"));
        thread.setName(text(cursor, "name"));
        thread.setLastDate(integer(cursor, "last_date"));
        thread.setLastSmsText(text(cursor, "last_sms_text"));
        return thread;
    }

    private static String text(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        // Checks for NULL first, so a NULL column maps to null instead of going through getString.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long integer(Cursor cursor, String column) {
        // Has no NULL check; callers that must keep NULL use nullableInteger. A missing column
        // throws through getColumnIndexOrThrow.
        return cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, column));
    }

    private static Long nullableInteger(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    private static void bindAll(SupportSQLiteProgram program, Object... args) {
        // SQLite parameters count from 1, hence i + 1. null binds NULL and a String binds text.
        // Anything else must be a Number and is bound as long, so a Double of 2.7 binds 2 and a
        // Boolean throws ClassCastException.
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                program.bindNull(i + 1);
            } else if (args[i] instanceof String) {
                program.bindString(i + 1, (String) args[i]);
            } else {
                program.bindLong(i + 1, ((Number) args[i]).longValue());
            }
        }
    }

    private <T> ArrayList<T> query(String sql, Function<Cursor, T> row, Object... args) {
        // Acquired from Room's shared pool with room for args.length parameters, and released in
        // the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        bindAll(query, args);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            // Sized to the row count up front; an empty result gives an empty list, never null.
            ArrayList<T> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(row.apply(cursor));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private <T> T first(String sql, Function<Cursor, T> row, Object... args) {
        ArrayList<T> result = query(sql, row, args);
        // Maps every matching row and keeps the first, or returns null when none match; without
        // LIMIT 1 the other rows are still read and dropped.
        return result.isEmpty() ? null : result.get(0);
    }

    private <T> LiveData<T> live(String table, Callable<T> body) {
        // The LiveData recomputes the body each time the named table is invalidated while it has
        // observers; false means the body does not run inside a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{table}, false, body);
    }

    private <T> long insert(EntityInsertionAdapter<T> adapter, T entity) {
        database.assertNotSuspendingTransaction();
        // Returns the rowid of the written row; an exception rolls the transaction back.
        return database.runInTransaction(() -> adapter.insertAndReturnId(entity));
    }

    private int execute(SharedSQLiteStatement shared, Object... args) {
        database.assertNotSuspendingTransaction();
        // Acquired after the transaction check and released in finally even when the update
        // throws, so the shared statement is never left held; the result is the number of rows
        // changed.
        SupportSQLiteStatement statement = shared.acquire();
        bindAll(statement, args);
        try {
            return database.runInTransaction(statement::executeUpdateDelete);
        } finally {
            shared.release(statement);
        }
    }

    /**
     * values must list the entity's fields in the SQL's placeholder order, since bindAll binds
     * them by position.
     */
    private <T> EntityInsertionAdapter<T> insertion(String sql, Function<T, Object[]> values) {
        return new EntityInsertionAdapter<T>(database) {
            @Override
            protected String createQuery() {
                return sql;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, T entity) {
                bindAll(statement, values.apply(entity));
            }
        };
    }

    /**
     * Wraps fixed SQL in a shared statement that execute acquires and releases.
     */
    private SharedSQLiteStatement statement(String sql) {
        return new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return sql;
            }
        };
    }
}
