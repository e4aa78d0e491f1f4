package app.contacts;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.melnerio.model.CallLog;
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

    public AppDao(RoomDatabase database) {
        this.database = database;
    }

    public abstract int countCountryCodes();

    public abstract void clearCountryCodes();

    public abstract void insertCountryCodes(List<CountryCodeClass> countries);

    public abstract void insertCountry(CountryCodeClass country);

    public abstract CountryCodeClass findCountryCode(String code);

    public abstract CountryCodeClass findCode(String number);

    public abstract LiveData<CountryCodeClass> observeCountryForNumber(String number);

    public abstract List<CountryCodeClass> getAllCountryCodes();

    public abstract List<SpeedDialClass> getAllSpeedDials();

    public abstract LiveData<List<SpeedDialClass>> observeSpeedDials();

    public abstract void updateSpeedDialEnabled(SpeedDialClass speedDial);

    public abstract RatesClass findStaleRates(String number, long staleThreshold);

    public abstract void upsert(RatesClass rates);

    public abstract void clearRatesCache();

    public abstract long upsert(RecentCall recentCall);

    public abstract RecentCall getLast();

    public abstract LiveData<RecentCall> getMostRecentCall();

    public abstract List<RecentCall> selectRecentCalls();

    public abstract long upsertCallLog(CallLog callLog);

    public abstract void insertCallLogRecentLink(long recentCallId, long callLogId);

    public abstract List<CallLog> loadCallLogs(long recentCallId);

    public abstract SmsThread getSmsThread(String number);

    public abstract int countCalls(String name, String lastSmsText, long lastDate, long id);

    public abstract int countCallsByNumber(String number);

    public abstract void updateRecentCall(String status, String message, long platformId, long id);

    public abstract void updateSmsStatus(String status, String message, long platformId);

    public abstract int deleteSms(SmsClass sms);

    public abstract int deleteSmsByNumber(String number);

    public abstract int countCountriesData();

    public abstract void insertPurchaseObject(PurchaseTokenObject purchaseToken);

    public abstract void updatePurchaseToken(PurchaseTokenObject purchaseToken);

    public abstract PurchaseTokenObject getPurchaseObjectByToken(String purchaseToken);

    public abstract List<PurchaseTokenObject> getUnsentPurchaseTokens();

    public abstract LiveData<List<PurchaseTokenObject>> observeUnsentPurchaseTokens();
}
