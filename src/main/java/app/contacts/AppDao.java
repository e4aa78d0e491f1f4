/*
 * Declares every read and write the app runs against its local Room database: country codes, speed
 * dials, cached rates, recent calls and their call logs, sms and sms threads, purchase tokens, and
 * countries with their states. AppDatabase implements each method. This base only holds the
 * RoomDatabase and the statements its constructor builds, which the subclass also uses. Writes
 * that return int report the rows changed, and the long-returning inserts report the new row id.
 */
package app.contacts;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnerio.model.CallLog;
import com.melnerio.model.CountriesAndStates;
import com.melnerio.model.CountryData;
import com.melnerio.model.CountryStates;
import com.melnerio.model.CountryCodeClass;
import com.melnerio.model.PurchaseTokenObject;
import com.melnerio.model.RatesClass;
import com.melnerio.model.RecentCall;
import com.melnerio.model.SmsClass;
import com.melnerio.model.SmsThread;
import com.melnerio.model.SpeedDialClass;

import java.util.List;

public abstract class AppDao {
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<SmsClass> smsDeletionAdapter;
    public final MultiStatementQuery updateSmsStatusStatement;
    public final MultiStatementQuery deleteSmsByNumberStatement;

    public AppDao(RoomDatabase database) {
        // Assigned first because AppDatabase's field initializers run only after this constructor
        // returns, and every one of them reads this field.
        this.database = database;
        // Binds the sms id to the single placeholder, so only the row with that id is deleted; an
        // unknown id deletes nothing and deleteSms then returns 0.
        this.smsDeletionAdapter = new EntityDeletionOrUpdateAdapter<SmsClass>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `sms` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, SmsClass sms) {
                statement.bindLong(1, sms.getId());
            }
        };
        // Built here so they exist before any subclass method runs; AppDatabase hands them to its
        // execute helper for updateSmsStatus and deleteSmsByNumber.
        this.updateSmsStatusStatement = new MultiStatementQuery(database, 0);
        this.deleteSmsByNumberStatement = new MultiStatementQuery(database, 2);
    }

    public abstract int countCountryCodes();

    public abstract void clearCountryCodes();

    public abstract void insertCountryCodes(List<CountryCodeClass> countries);

    public abstract void insertCountry(CountryCodeClass country);

    /**
     * Returns null when no row has that code.
     */
    public abstract CountryCodeClass findCountryCode(String code);

    /**
     * Picks the country whose platform prefix is the longest leading match for the number, or
     * null.
     */
    public abstract CountryCodeClass findCode(String number);

    public abstract LiveData<CountryCodeClass> observeCountryForNumber(String number);

    public abstract List<CountryCodeClass> getAllCountryCodes();

    public abstract List<SpeedDialClass> getAllSpeedDials();

    public abstract LiveData<List<SpeedDialClass>> observeSpeedDials();

    public abstract void updateSpeedDialEnabled(SpeedDialClass speedDial);

    public abstract void clearSpeedDials();

    /**
     * Returns the cached row for the number only when its last_update is strictly greater than the
     * threshold, otherwise null.
     */
    public abstract RatesClass findStaleRates(String number, long staleThreshold);

    public abstract void upsert(RatesClass rates);

    public abstract void clearRatesCache();

    public abstract long upsert(RecentCall recentCall);

    public abstract RecentCall getLast();

    public abstract LiveData<RecentCall> getMostRecentCall();

    public abstract List<RecentCall> selectRecentCalls();

    public abstract long upsertCallLog(CallLog callLog);

    /**
     * Sets the call log's recentCallId; the first argument is the recent call id and the second is
     * the call log's own id.
     */
    public abstract void insertCallLogRecentLink(long recentCallId, long callLogId);

    public abstract List<CallLog> loadCallLogs(long recentCallId);

    public abstract SmsThread getSmsThread(String number);

    public abstract int updateSmsThread(String name, String lastSmsText, long lastDate, long id);

    public abstract int deleteSmsThreadByNumber(String number);

    public abstract void updateSms(String status, String message, long platformId, long id);

    public abstract void updateSmsStatus(String status, String message, long platformId);

    public abstract int deleteSms(SmsClass sms);

    public abstract int deleteSmsByNumber(String number);

    public abstract long insertSms(SmsClass sms);

    public abstract long upsertSmsThread(SmsThread thread);

    public abstract List<SmsThread> getSmsThreads();

    public abstract List<SmsClass> getSmsByNumber(String number);

    public abstract int countCountriesData();

    public abstract void insertPurchaseObject(PurchaseTokenObject purchaseToken);

    public abstract void updatePurchaseToken(PurchaseTokenObject purchaseToken);

    public abstract PurchaseTokenObject getPurchaseObjectByToken(String purchaseToken);

    /**
     * Unsent means wasSentToServer is 0 or NULL.
     */
    public abstract List<PurchaseTokenObject> getUnsentPurchaseTokens();

    public abstract PurchaseTokenObject getLastPurchaseToken();

    public abstract LiveData<List<PurchaseTokenObject>> observeUnsentPurchaseTokens();

    public abstract long insertCountryData(CountryData country);

    public abstract void insertCountryState(long countryId, CountryStates state);

    public abstract LiveData<List<CountriesAndStates>> observeCountriesAndStates();

    public abstract LiveData<List<Long>> observeCountryIdsByName(String countryName);

    public abstract LiveData<List<CountryStates>> observeStates(long countryId);
}
