/*
 * Runs one prepared Room query and turns the resulting cursor rows into model objects, with the
 * `kind` number choosing which query shape and which mapping apply. The constructor stores the
 * database holder, the query and the kind, and `call()` dispatches on the kind. Some branches map
 * inline and others call a private loader; each one opens a cursor, looks up column indexes by
 * name, reads every row or only the first, and closes the cursor in a `finally` block. Kinds 7 and
 * 10 read inside a transaction and make two passes over the cursor, so the holder's populate
 * methods can fill child lists keyed by id. The bound query is released at the end of the read for
 * kinds 13 to 15, and from `finalize()` for kinds 0 to 12 and 16.
 */
package app.contacts;

import static androidx.room.util.CursorUtil.getColumnIndexOrThrow;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.melnerio.model.BillingInfo;
import com.melnerio.model.CallLog;
import com.melnerio.model.CallLogsAndRecentCalls;
import com.melnerio.model.CountriesAndStates;
import com.melnerio.model.CountryCodeClass;
import com.melnerio.model.CountryData;
import com.melnerio.model.CountryStates;
import com.melnerio.model.PurchaseTokenObject;
import com.melnerio.model.RecentCall;
import com.melnerio.model.SmsClass;
import com.melnerio.model.SmsThread;
import com.melnerio.model.SpeedDialClass;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implements the raw `Callable`, so `call()` returns a plain `Object` whose real type depends on
 * `kind`. It can be a list, one model object, a `Long` or null, and callers must cast to the type
 * their kind produces.
 */
public final class CursorQueryTask implements Callable {
    /**
     * Holder of the `RoomDatabase` used for every query. It also provides `billingConverter`,
     * which decodes the billing JSON, and `populateRecentCalls` and `populateStates`, which fill
     * the child lists for kinds 7 and 10.
     */
    public final AppDatabase dao;
    /**
     * Prepared query whose result columns must carry the exact names each branch looks up. If a
     * name is missing, `getColumnIndexOrThrow` throws before any row is read. For kinds 0 to 12
     * and 16 the query stays held until `finalize()` releases it; kinds 13 to 15 release it when
     * their read ends.
     */
    public final RoomSQLiteQuery query;
    /**
     * Selects the branch in `call()`. Values 0 to 15 have their own cases, and any other value,
     * such as 16, takes the `default` purchase-token list mapping.
     */
    public final int kind;

    /**
     * Only stores the three values and opens no cursor; the query runs when `call()` is invoked.
     */
    public CursorQueryTask(final AppDatabase dao, final RoomSQLiteQuery query, final int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        // `default` is written first, but a Java switch still matches the numbered cases first. So
        // `default` runs only for kinds outside 0 to 15.
        switch (this.kind) {
            default: {
                // With `false`, Room hands back the database cursor as it is instead of possibly
                // copying the rows into memory. Rows are read while the cursor is open, and the
                // `finally` below closes it.
                final Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
                try {
                    // All ten indexes are resolved once before the loop, so a missing column fails
                    // fast with no partial list. The loop then reads by index, not by name.
                    final int purchaseTokenIndex = getColumnIndexOrThrow(cursor, "purchaseToken");
                    final int productIdIndex = getColumnIndexOrThrow(cursor, "productId");
                    final int timeSavedIndex = getColumnIndexOrThrow(cursor, "timeSaved");
                    final int wasSentToServerIndex = getColumnIndexOrThrow(cursor, "wasSentToServer");
                    final int setToServerTimeIndex = getColumnIndexOrThrow(cursor, "setToServerTime");
                    final int customerIdIndex = getColumnIndexOrThrow(cursor, "customerId");
                    final int storeIdIndex = getColumnIndexOrThrow(cursor, "storeId");
                    final int appVersionIndex = getColumnIndexOrThrow(cursor, "appVersion");
                    final int billingInfoIndex = getColumnIndexOrThrow(cursor, "billingInfo");
                    final int sessionTokenIndex = getColumnIndexOrThrow(cursor, "sessionToken");
                    // Capacity is the row count, so no resizing happens while adding. A query with
                    // no rows returns an empty list, never null.
                    final ArrayList<PurchaseTokenObject> tokens = new ArrayList<PurchaseTokenObject>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String purchaseToken;
                        // Every nullable column is checked with `isNull` before reading. A NULL
                        // cell becomes a Java null instead of whatever value the typed getter
                        // would give for it.
                        if (cursor.isNull(purchaseTokenIndex)) {
                            purchaseToken = null;
                        }
                        else {
                            purchaseToken = cursor.getString(purchaseTokenIndex);
                        }
                        String productId;
                        if (cursor.isNull(productIdIndex)) {
                            productId = null;
                        }
                        else {
                            productId = cursor.getString(productIdIndex);
                        }
                        Long timeSaved;
                        // Read into a boxed `Long` so a NULL `timeSaved` stays null. Without the
                        // check the field could not tell "never saved" apart from an actual stored
                        // number.
                        if (cursor.isNull(timeSavedIndex)) {
                            timeSaved = null;
                        }
                        else {
                            timeSaved = cursor.getLong(timeSavedIndex);
                        }
                        Integer wasSentToServer;
                        if (cursor.isNull(wasSentToServerIndex)) {
                            wasSentToServer = null;
                        }
                        else {
                            wasSentToServer = cursor.getInt(wasSentToServerIndex);
                        }
                        // Maps the integer column to a tri-state flag. For example, 0 gives false,
                        // 1 (or any other non-zero value such as 2) gives true, and NULL gives
                        // null.
                        Boolean sent;
                        if (wasSentToServer == null) {
                            sent = null;
                        }
                        else {
                            sent = (wasSentToServer != 0);
                        }
                        Long setToServerTime;
                        if (cursor.isNull(setToServerTimeIndex)) {
                            setToServerTime = null;
                        }
                        else {
                            setToServerTime = cursor.getLong(setToServerTimeIndex);
                        }
                        String customerId;
                        if (cursor.isNull(customerIdIndex)) {
                            customerId = null;
                        }
                        else {
                            customerId = cursor.getString(customerIdIndex);
                        }
                        String storeId;
                        if (cursor.isNull(storeIdIndex)) {
                            storeId = null;
                        }
                        else {
                            storeId = cursor.getString(storeIdIndex);
                        }
                        String appVersion;
                        if (cursor.isNull(appVersionIndex)) {
                            appVersion = null;
                        }
                        else {
                            appVersion = cursor.getString(appVersionIndex);
                        }
                        String billing;
                        if (cursor.isNull(billingInfoIndex)) {
                            billing = null;
                        }
                        else {
                            billing = cursor.getString(billingInfoIndex);
                        }
                        // The possibly null JSON string goes through the shared converter, and its
                        // result is what the object stores. The raw `billingInfo` text is never
                        // kept.
                        final BillingInfo billingInfo = this.dao.billingConverter.fromJsonToBilling(billing);
                        // Starts as null and is overwritten only when the cell is not NULL. This
                        // has the same effect as the if/else pattern used for the other columns.
                        String sessionToken = null;
                        if (!cursor.isNull(sessionTokenIndex)) {
                            sessionToken = cursor.getString(sessionTokenIndex);
                        }
                        // Each row adds exactly one object, with the arguments in the
                        // constructor's positional order. A swap between two same-typed String
                        // arguments would compile but misplace data.
                        tokens.add(new PurchaseTokenObject(purchaseToken, productId, timeSaved, sent, setToServerTime, customerId, storeId, appVersion, billingInfo, sessionToken));
                    }
                    return tokens;
                }
                finally {
                    // Closing in `finally` frees the cursor even if a column lookup or the billing
                    // converter throws partway through the rows.
                    cursor.close();
                }
            }
            // Kinds 11 to 15 hand the work to private loaders. Those for 13 to 15 also release the
            // query in their own `finally`.
            case 15: {
                return this.loadFirstPurchaseTokenWithTrue();
            }
            case 14: {
                return this.loadFirstPurchaseToken();
            }
            case 13: {
                return this.loadPurchaseTokens();
            }
            case 12: {
                return this.loadCountryStates();
            }
            case 11: {
                return this.loadLongValue();
            }
            case 10: {
                return this.loadCountriesAndStates();
            }
            // Kind 9 builds a list of `SmsThread` objects through setters rather than a
            // constructor.
            case 9: {
                final Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
                try {
                    final int id = getColumnIndexOrThrow(cursor, "id");
                    final int number = getColumnIndexOrThrow(cursor, "number");
                    final int name = getColumnIndexOrThrow(cursor, "name");
                    final int lastDate = getColumnIndexOrThrow(cursor, "last_date");
                    final int lastSmsText = getColumnIndexOrThrow(cursor, "last_sms_text");
                    final ArrayList<SmsThread> threads = new ArrayList<SmsThread>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final SmsThread thread = new SmsThread();
                        // `id` and `last_date` are read straight into primitive setters with no
                        // null check. A NULL in these columns yields whatever the cursor's
                        // `getLong` gives for NULL.
                        thread.setId(cursor.getLong(id));
                        String numberValue;
                        if (cursor.isNull(number)) {
                            numberValue = null;
                        }
                        else {
                            numberValue = cursor.getString(number);
                        }
                        thread.setNumber(numberValue);
                        String nameValue;
                        if (cursor.isNull(name)) {
                            nameValue = null;
                        }
                        else {
                            nameValue = cursor.getString(name);
                        }
                        thread.setName(nameValue);
                        thread.setLastDate(cursor.getLong(lastDate));
                        String lastSmsTextValue;
                        if (cursor.isNull(lastSmsText)) {
                            lastSmsTextValue = null;
                        }
                        else {
                            lastSmsTextValue = cursor.getString(lastSmsText);
                        }
                        thread.setLastSmsText(lastSmsTextValue);
                        // One thread per row, in cursor order, so any ordering comes from the
                        // query's own ORDER BY.
                        threads.add(thread);
                    }
                    return threads;
                }
                finally {
                    cursor.close();
                }
            }
            case 8: {
                return this.loadSmsClasses();
            }
            case 7: {
                return this.loadCallLogsAndRecentCalls();
            }
            // Kind 6 returns at most one `RecentCall`, built from the first row only. Extra rows
            // are ignored, and an empty result returns null.
            case 6: {
                final Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
                try {
                    final int recentCallId = getColumnIndexOrThrow(cursor, "recent_call_id");
                    final int number = getColumnIndexOrThrow(cursor, "number");
                    final int displayedNumber = getColumnIndexOrThrow(cursor, "displayed_number");
                    final int name = getColumnIndexOrThrow(cursor, "name");
                    final int contactId = getColumnIndexOrThrow(cursor, "contact_id");
                    final int country = getColumnIndexOrThrow(cursor, "country");
                    final int flag = getColumnIndexOrThrow(cursor, "flag");
                    final int callType = getColumnIndexOrThrow(cursor, "call_type");
                    final int startDate = getColumnIndexOrThrow(cursor, "start_date");
                    final int count = getColumnIndexOrThrow(cursor, "count");
                    final RecentCall recentCall;
                    // `moveToFirst` returns false on an empty cursor. That case sends the branch
                    // to the null result instead of reading from an invalid row.
                    if (cursor.moveToFirst()) {
                        // The primitive fields (id, call type, start date, count) are read without
                        // null checks. The six text fields use the `isNull` ternary so NULL stays
                        // null.
                        recentCall = new RecentCall(cursor.getLong(recentCallId), cursor.isNull(number) ? null : cursor.getString(number), cursor.isNull(displayedNumber) ? null : cursor.getString(displayedNumber), cursor.isNull(name) ? null : cursor.getString(name), cursor.isNull(contactId) ? null : cursor.getString(contactId), cursor.isNull(country) ? null : cursor.getString(country), cursor.isNull(flag) ? null : cursor.getString(flag), cursor.getInt(callType), cursor.getLong(startDate), cursor.getInt(count));
                    }
                    else {
                        recentCall = null;
                    }
                    return recentCall;
                }
                finally {
                    cursor.close();
                }
            }
            // Kind 5 maps every row to a `CallLog` with 13 columns. That is the recent-call
            // columns plus `id`, `recentCallId`, `duration` and `access_number`.
            case 5: {
                final Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
                try {
                    final int id = getColumnIndexOrThrow(cursor, "id");
                    // This column is named `recentCallId` here, while the recent-call branches use
                    // `recent_call_id`. Each query must return the spelling its branch expects.
                    final int recentCallId = getColumnIndexOrThrow(cursor, "recentCallId");
                    final int number = getColumnIndexOrThrow(cursor, "number");
                    final int displayedNumber = getColumnIndexOrThrow(cursor, "displayed_number");
                    final int name = getColumnIndexOrThrow(cursor, "name");
                    final int contactId = getColumnIndexOrThrow(cursor, "contact_id");
                    final int country = getColumnIndexOrThrow(cursor, "country");
                    final int flag = getColumnIndexOrThrow(cursor, "flag");
                    final int callType = getColumnIndexOrThrow(cursor, "call_type");
                    final int duration = getColumnIndexOrThrow(cursor, "duration");
                    final int startDate = getColumnIndexOrThrow(cursor, "start_date");
                    final int count = getColumnIndexOrThrow(cursor, "count");
                    final int accessNumber = getColumnIndexOrThrow(cursor, "access_number");
                    final ArrayList<CallLog> callLogs = new ArrayList<CallLog>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String numberValue;
                        if (cursor.isNull(number)) {
                            numberValue = null;
                        }
                        else {
                            numberValue = cursor.getString(number);
                        }
                        String displayedNumberValue;
                        if (cursor.isNull(displayedNumber)) {
                            displayedNumberValue = null;
                        }
                        else {
                            displayedNumberValue = cursor.getString(displayedNumber);
                        }
                        String nameValue;
                        if (cursor.isNull(name)) {
                            nameValue = null;
                        }
                        else {
                            nameValue = cursor.getString(name);
                        }
                        String contactIdValue;
                        if (cursor.isNull(contactId)) {
                            contactIdValue = null;
                        }
                        else {
                            contactIdValue = cursor.getString(contactId);
                        }
                        String countryValue;
                        if (cursor.isNull(country)) {
                            countryValue = null;
                        }
                        else {
                            countryValue = cursor.getString(country);
                        }
                        String flagValue;
                        if (cursor.isNull(flag)) {
                            flagValue = null;
                        }
                        else {
                            flagValue = cursor.getString(flag);
                        }
                        String accessNumberValue;
                        if (cursor.isNull(accessNumber)) {
                            accessNumberValue = null;
                        }
                        else {
                            accessNumberValue = cursor.getString(accessNumber);
                        }
                        // Six primitive columns are read inline at construction; the seven
                        // nullable strings were resolved above. The argument order must match the
                        // `CallLog` constructor.
                        callLogs.add(new CallLog(cursor.getLong(id), cursor.getLong(recentCallId), numberValue, displayedNumberValue, nameValue, contactIdValue, countryValue, flagValue, cursor.getInt(callType), cursor.getInt(duration), cursor.getLong(startDate), cursor.getInt(count), accessNumberValue));
                    }
                    return callLogs;
                }
                finally {
                    cursor.close();
                }
            }
            // Kind 4 is the single-row form of kind 5. It has the same 13 columns and mapping, but
            // only the first row is used and an empty result gives null.
            case 4: {
                final Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
                try {
                    final int id = getColumnIndexOrThrow(cursor, "id");
                    final int recentCallId = getColumnIndexOrThrow(cursor, "recentCallId");
                    final int number = getColumnIndexOrThrow(cursor, "number");
                    final int displayedNumber = getColumnIndexOrThrow(cursor, "displayed_number");
                    final int name = getColumnIndexOrThrow(cursor, "name");
                    final int contactId = getColumnIndexOrThrow(cursor, "contact_id");
                    final int country = getColumnIndexOrThrow(cursor, "country");
                    final int flag = getColumnIndexOrThrow(cursor, "flag");
                    final int callType = getColumnIndexOrThrow(cursor, "call_type");
                    final int duration = getColumnIndexOrThrow(cursor, "duration");
                    final int startDate = getColumnIndexOrThrow(cursor, "start_date");
                    final int count = getColumnIndexOrThrow(cursor, "count");
                    final int accessNumber = getColumnIndexOrThrow(cursor, "access_number");
                    final CallLog callLog;
                    if (cursor.moveToFirst()) {
                        // The two id values are read before the strings purely for argument order.
                        // The cursor stays on the first row for the whole block, so the order of
                        // reads does not change the values.
                        final long idValue = cursor.getLong(id);
                        final long recentCallIdValue = cursor.getLong(recentCallId);
                        String numberValue;
                        if (cursor.isNull(number)) {
                            numberValue = null;
                        }
                        else {
                            numberValue = cursor.getString(number);
                        }
                        String displayedNumberValue;
                        if (cursor.isNull(displayedNumber)) {
                            displayedNumberValue = null;
                        }
                        else {
                            displayedNumberValue = cursor.getString(displayedNumber);
                        }
                        String nameValue;
                        if (cursor.isNull(name)) {
                            nameValue = null;
                        }
                        else {
                            nameValue = cursor.getString(name);
                        }
                        String contactIdValue;
                        if (cursor.isNull(contactId)) {
                            contactIdValue = null;
                        }
                        else {
                            contactIdValue = cursor.getString(contactId);
                        }
                        String countryValue;
                        if (cursor.isNull(country)) {
                            countryValue = null;
                        }
                        else {
                            countryValue = cursor.getString(country);
                        }
                        String flagValue;
                        if (cursor.isNull(flag)) {
                            flagValue = null;
                        }
                        else {
                            flagValue = cursor.getString(flag);
                        }
                        // `access_number` is resolved inline with a ternary, which has the same
                        // effect as the if/else pattern used for the earlier strings.
                        callLog = new CallLog(idValue, recentCallIdValue, numberValue, displayedNumberValue, nameValue, contactIdValue, countryValue, flagValue, cursor.getInt(callType), cursor.getInt(duration), cursor.getLong(startDate), cursor.getInt(count), cursor.isNull(accessNumber) ? null : cursor.getString(accessNumber));
                    }
                    else {
                        callLog = null;
                    }
                    return callLog;
                }
                finally {
                    cursor.close();
                }
            }
            // Kind 3 is the list form of kind 6. Every row becomes a `RecentCall` with the same
            // ten columns and null handling.
            case 3: {
                final Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
                try {
                    final int recentCallId = getColumnIndexOrThrow(cursor, "recent_call_id");
                    final int number = getColumnIndexOrThrow(cursor, "number");
                    final int displayedNumber = getColumnIndexOrThrow(cursor, "displayed_number");
                    final int name = getColumnIndexOrThrow(cursor, "name");
                    final int contactId = getColumnIndexOrThrow(cursor, "contact_id");
                    final int country = getColumnIndexOrThrow(cursor, "country");
                    final int flag = getColumnIndexOrThrow(cursor, "flag");
                    final int callType = getColumnIndexOrThrow(cursor, "call_type");
                    final int startDate = getColumnIndexOrThrow(cursor, "start_date");
                    final int count = getColumnIndexOrThrow(cursor, "count");
                    final ArrayList<RecentCall> recentCalls = new ArrayList<RecentCall>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final long recentCallIdValue = cursor.getLong(recentCallId);
                        String numberValue;
                        if (cursor.isNull(number)) {
                            numberValue = null;
                        }
                        else {
                            numberValue = cursor.getString(number);
                        }
                        String displayedNumberValue;
                        if (cursor.isNull(displayedNumber)) {
                            displayedNumberValue = null;
                        }
                        else {
                            displayedNumberValue = cursor.getString(displayedNumber);
                        }
                        String nameValue;
                        if (cursor.isNull(name)) {
                            nameValue = null;
                        }
                        else {
                            nameValue = cursor.getString(name);
                        }
                        String contactIdValue;
                        if (cursor.isNull(contactId)) {
                            contactIdValue = null;
                        }
                        else {
                            contactIdValue = cursor.getString(contactId);
                        }
                        String countryValue;
                        if (cursor.isNull(country)) {
                            countryValue = null;
                        }
                        else {
                            countryValue = cursor.getString(country);
                        }
                        String flagValue;
                        if (cursor.isNull(flag)) {
                            flagValue = null;
                        }
                        else {
                            flagValue = cursor.getString(flag);
                        }
                        // The remaining primitives are read at construction time while the cursor
                        // is still on the current row. Moving the `add` after `moveToNext` would
                        // read the next row instead.
                        recentCalls.add(new RecentCall(recentCallIdValue, numberValue, displayedNumberValue, nameValue, contactIdValue, countryValue, flagValue, cursor.getInt(callType), cursor.getLong(startDate), cursor.getInt(count)));
                    }
                    return recentCalls;
                }
                finally {
                    cursor.close();
                }
            }
            // Kinds 2 and 1 share an identical mapping to `SpeedDialClass`, so they differ only in
            // the query the caller binds.
            case 2: {
            Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
            try {
                int id = getColumnIndexOrThrow(cursor, "id");
                int digit = getColumnIndexOrThrow(cursor, "digit");
                int name = getColumnIndexOrThrow(cursor, "name");
                int number = getColumnIndexOrThrow(cursor, "number");
                // This column is spelled `displayedNumber`, whereas the call-log branches use
                // `displayed_number`. The speed-dial query must use this exact name.
                int displayedNumber = getColumnIndexOrThrow(cursor, "displayedNumber");
                int callRate = getColumnIndexOrThrow(cursor, "callRate");
                int smsRate = getColumnIndexOrThrow(cursor, "smsRate");
                int flag = getColumnIndexOrThrow(cursor, "flag");
                ArrayList<SpeedDialClass> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String digitValue = cursor.isNull(digit) ? null : cursor.getString(digit);
                    String nameValue = cursor.isNull(name) ? null : cursor.getString(name);
                    String numberValue = cursor.isNull(number) ? null : cursor.getString(number);
                    String callRateValue = cursor.isNull(callRate) ? null : cursor.getString(callRate);
                    String smsRateValue = cursor.isNull(smsRate) ? null : cursor.getString(smsRate);
                    // The constructor takes the five text values. The id, displayed number and
                    // flag are set afterwards through setters, all while the cursor is still on
                    // the same row.
                    SpeedDialClass item = new SpeedDialClass(digitValue, nameValue, numberValue, callRateValue, smsRateValue);
                    {
                        // `id` is read as an int without a null check, so it relies on the column
                        // being non-null.
                        item.setId(cursor.getInt(id));
                        item.setDisplayedNumber(cursor.isNull(displayedNumber) ? null : cursor.getString(displayedNumber));
                        item.setFlag(cursor.isNull(flag) ? null : cursor.getString(flag));
                    }
                    result.add(item);
                }
                return result;
            } finally {
                cursor.close();
            }
        }
            // Same column set and mapping as kind 2. Any edit to one of these branches should be
            // mirrored in the other to keep the two results consistent.
            case 1: {
            Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
            try {
                int id = getColumnIndexOrThrow(cursor, "id");
                int digit = getColumnIndexOrThrow(cursor, "digit");
                int name = getColumnIndexOrThrow(cursor, "name");
                int number = getColumnIndexOrThrow(cursor, "number");
                int displayedNumber = getColumnIndexOrThrow(cursor, "displayedNumber");
                int callRate = getColumnIndexOrThrow(cursor, "callRate");
                int smsRate = getColumnIndexOrThrow(cursor, "smsRate");
                int flag = getColumnIndexOrThrow(cursor, "flag");
                ArrayList<SpeedDialClass> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String digitValue = cursor.isNull(digit) ? null : cursor.getString(digit);
                    String nameValue = cursor.isNull(name) ? null : cursor.getString(name);
                    String numberValue = cursor.isNull(number) ? null : cursor.getString(number);
                    String callRateValue = cursor.isNull(callRate) ? null : cursor.getString(callRate);
                    String smsRateValue = cursor.isNull(smsRate) ? null : cursor.getString(smsRate);
                    SpeedDialClass item = new SpeedDialClass(digitValue, nameValue, numberValue, callRateValue, smsRateValue);
                    {
                        item.setId(cursor.getInt(id));
                        item.setDisplayedNumber(cursor.isNull(displayedNumber) ? null : cursor.getString(displayedNumber));
                        item.setFlag(cursor.isNull(flag) ? null : cursor.getString(flag));
                    }
                    result.add(item);
                }
                return result;
            } finally {
                cursor.close();
            }
        }
            // Kind 0 returns one `CountryCodeClass` from the first row, or null when the query
            // returns no rows.
            case 0: {
            Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
            try {
                int name = getColumnIndexOrThrow(cursor, "name");
                int code = getColumnIndexOrThrow(cursor, "code");
                int prefix = getColumnIndexOrThrow(cursor, "prefix");
                int platformPrefix = getColumnIndexOrThrow(cursor, "platform_prefix");
                int shortestPrefix = getColumnIndexOrThrow(cursor, "shortest_prefix");
                int flag = getColumnIndexOrThrow(cursor, "flag");
                // The `is_default` column is read into `rank` and the `id` column into `position`.
                // The local names follow the setters they feed, not the column names.
                int rank = getColumnIndexOrThrow(cursor, "is_default");
                int position = getColumnIndexOrThrow(cursor, "id");
                CountryCodeClass result = null;
                if (cursor.moveToFirst()) {
                    String nameValue = cursor.isNull(name) ? null : cursor.getString(name);
                    String codeValue = cursor.isNull(code) ? null : cursor.getString(code);
                    String prefixValue = cursor.isNull(prefix) ? null : cursor.getString(prefix);
                    // `platform_prefix` is not passed to the constructor with the other strings.
                    // It is applied through a setter just below.
                    String shortestPrefixValue = cursor.isNull(shortestPrefix) ? null : cursor.getString(shortestPrefix);
                    result = new CountryCodeClass(nameValue, codeValue, prefixValue, shortestPrefixValue);
                    {
                        result.setPlatformPrefix(cursor.isNull(platformPrefix) ? null : cursor.getString(platformPrefix));
                        result.setFlag(cursor.isNull(flag) ? null : cursor.getString(flag));
                        // Both integer columns use `getInt` with no null check, so the query is
                        // expected to return values there for the first row.
                        result.setRank(cursor.getInt(rank));
                        result.setPosition(cursor.getInt(position));
                    }
                }
                return result;
            } finally {
                cursor.close();
            }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 16: {
                // Returning here skips `super.finalize()` for these kinds. The release is the only
                // cleanup they perform.
                this.query.release();
                return;
            }
            default: {
                // kinds 13 to 15 release the query themselves after reading
                super.finalize();
            }
        }
    }

    /**
     * Kind 7: loads recent-call rows together with their call logs using two passes over one
     * cursor. Pass one collects each distinct non-null `recent_call_id` as a key mapped to an
     * empty list. `populateRecentCalls` then fills those lists, and pass two builds one result
     * item per row. For example, rows with ids 5, 5 and 7 create the keys {5, 7}, and the three
     * items that follow share the list for 5 twice.
     */
    private Object loadCallLogsAndRecentCalls() {
        final RoomDatabase __db = this.dao.database;
        // The transaction spans both passes and the populate call, so the parent rows and the
        // child lists come from one consistent database state. Without `setTransactionSuccessful`
        // being reached, `endTransaction` rolls back.
        __db.beginTransaction();
        try {
            // `true` lets Room copy the result into memory when it decides to. This matters here
            // because the cursor is traversed twice and stays open while another query runs in
            // `populateRecentCalls`.
            final Cursor _cursor = DBUtil.query(__db, this.query, true);
            try {
                int _cursorIndexOfRecentCallId = getColumnIndexOrThrow(_cursor, "recent_call_id");
                int _cursorIndexOfNumber = getColumnIndexOrThrow(_cursor, "number");
                int _cursorIndexOfDisplayedNumber = getColumnIndexOrThrow(_cursor, "displayed_number");
                int _cursorIndexOfName = getColumnIndexOrThrow(_cursor, "name");
                int _cursorIndexOfContactId = getColumnIndexOrThrow(_cursor, "contact_id");
                int _cursorIndexOfCountry = getColumnIndexOrThrow(_cursor, "country");
                int _cursorIndexOfFlag = getColumnIndexOrThrow(_cursor, "flag");
                int _cursorIndexOfCallType = getColumnIndexOrThrow(_cursor, "call_type");
                int _cursorIndexOfStartDate = getColumnIndexOrThrow(_cursor, "start_date");
                int _cursorIndexOfCount = getColumnIndexOrThrow(_cursor, "count");
                final LongSparseArray<ArrayList<CallLog>> _collectionCallLogs = new LongSparseArray<ArrayList<CallLog>>();
                while (_cursor.moveToNext()) {
                    Long _tmpKey;
                    if (_cursor.isNull(_cursorIndexOfRecentCallId)) {
                        _tmpKey = null;
                    } else {
                        _tmpKey = Long.valueOf(_cursor.getLong(_cursorIndexOfRecentCallId));
                    }
                    // The `indexOfKey` check keeps only the first list for a repeated id. Without
                    // it, a later duplicate row would replace a list with a new empty one.
                    if (_tmpKey != null && _collectionCallLogs.indexOfKey(_tmpKey) < 0) {
                        _collectionCallLogs.put(_tmpKey, new ArrayList<CallLog>());
                    }
                }
                // Rewinds to before the first row so the second `moveToNext` loop starts at row 0.
                // Without this, the cursor sits past the end and the result would be empty.
                _cursor.moveToPosition(-1);
                // Must run after every key is collected and before pass two. Items take their list
                // references from this map, so filling it later would leave them empty.
                this.dao.populateRecentCalls(_collectionCallLogs);
                ArrayList<CallLogsAndRecentCalls> _result = new ArrayList<CallLogsAndRecentCalls>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    // the recent call columns are read and kept as the item's recent call
                    RecentCall _tmpRecentCall = null;
                    // A `RecentCall` is made only when at least one of the ten columns is
                    // non-null. A row whose recent-call columns are all NULL keeps a null recent
                    // call.
                    if (!_cursor.isNull(_cursorIndexOfRecentCallId) || !_cursor.isNull(_cursorIndexOfNumber) || !_cursor.isNull(_cursorIndexOfDisplayedNumber)
                            || !_cursor.isNull(_cursorIndexOfName) || !_cursor.isNull(_cursorIndexOfContactId) || !_cursor.isNull(_cursorIndexOfCountry)
                            || !_cursor.isNull(_cursorIndexOfFlag) || !_cursor.isNull(_cursorIndexOfCallType) || !_cursor.isNull(_cursorIndexOfStartDate)
                            || !_cursor.isNull(_cursorIndexOfCount)) {
                        _cursor.getLong(_cursorIndexOfRecentCallId);
                        if (!_cursor.isNull(_cursorIndexOfNumber)) {
                            _cursor.getString(_cursorIndexOfNumber);
                        }
                        if (!_cursor.isNull(_cursorIndexOfDisplayedNumber)) {
                            _cursor.getString(_cursorIndexOfDisplayedNumber);
                        }
                        if (!_cursor.isNull(_cursorIndexOfName)) {
                            _cursor.getString(_cursorIndexOfName);
                        }
                        if (!_cursor.isNull(_cursorIndexOfContactId)) {
                            _cursor.getString(_cursorIndexOfContactId);
                        }
                        if (!_cursor.isNull(_cursorIndexOfCountry)) {
                            _cursor.getString(_cursorIndexOfCountry);
                        }
                        if (!_cursor.isNull(_cursorIndexOfFlag)) {
                            _cursor.getString(_cursorIndexOfFlag);
                        }
                        _cursor.getInt(_cursorIndexOfCallType);
                        _cursor.getLong(_cursorIndexOfStartDate);
                        _cursor.getInt(_cursorIndexOfCount);
                        // The id and the primitives are read without null checks. Only the six
                        // text columns go through the ternary that keeps NULL as null.
                        _tmpRecentCall = new RecentCall(_cursor.getLong(_cursorIndexOfRecentCallId), _cursor.isNull(_cursorIndexOfNumber) ? null : _cursor.getString(_cursorIndexOfNumber), _cursor.isNull(_cursorIndexOfDisplayedNumber) ? null : _cursor.getString(_cursorIndexOfDisplayedNumber), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfContactId) ? null : _cursor.getString(_cursorIndexOfContactId), _cursor.isNull(_cursorIndexOfCountry) ? null : _cursor.getString(_cursorIndexOfCountry), _cursor.isNull(_cursorIndexOfFlag) ? null : _cursor.getString(_cursorIndexOfFlag), _cursor.getInt(_cursorIndexOfCallType), _cursor.getLong(_cursorIndexOfStartDate), _cursor.getInt(_cursorIndexOfCount));
                    }
                    Long _tmpKey2;
                    if (_cursor.isNull(_cursorIndexOfRecentCallId)) {
                        _tmpKey2 = null;
                    } else {
                        _tmpKey2 = Long.valueOf(_cursor.getLong(_cursorIndexOfRecentCallId));
                    }
                    ArrayList<CallLog> _tmpCallLogs;
                    // A row with a NULL key gets a fresh empty list. Rows with a key get the
                    // shared list from the map, so items with the same id hold the same list
                    // object.
                    if (_tmpKey2 != null) {
                        _tmpCallLogs = _collectionCallLogs.get(_tmpKey2);
                    } else {
                        _tmpCallLogs = new ArrayList<CallLog>();
                    }
                    // Every row adds exactly one CallLogsAndRecentCalls,
                    // so the result size equals the row count.
                    CallLogsAndRecentCalls _item = new CallLogsAndRecentCalls();
                    _item.setRecentCall(_tmpRecentCall);
                    _item.setCallLogs(_tmpCallLogs);
                    _result.add(_item);
                }
                // Reached only after every row is mapped. An exception anywhere above skips it, so
                // the outer `endTransaction` ends the transaction unsuccessfully.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            // Runs after the inner `finally` has closed the cursor, so the cursor is closed before
            // the transaction ends on both the normal and the failing path.
            __db.endTransaction();
        }
    }

    /**
     * Kind 8: maps each row to an `SmsClass` through setters. `id`, `date` and `platform_id` are
     * read as primitive longs with no null check, and the four text columns keep NULL as null.
     */
    private Object loadSmsClasses() {
        Cursor _cursor = DBUtil.query(this.dao.database, this.query, false);
        try {
            int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfNumber = getColumnIndexOrThrow(_cursor, "number");
            int _cursorIndexOfDate = getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfSmsText = getColumnIndexOrThrow(_cursor, "sms_text");
            int _cursorIndexOfStatus = getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfMessage = getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfPlatformId = getColumnIndexOrThrow(_cursor, "platform_id");
            ArrayList<SmsClass> _result = new ArrayList<SmsClass>(_cursor.getCount());
            // One item per row in cursor order. No rows yields an empty list.
            while (_cursor.moveToNext()) {
                SmsClass _item = new SmsClass();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                String _tmp;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfNumber);
                }
                _item.setNumber(_tmp);
                _item.setDate(_cursor.getLong(_cursorIndexOfDate));
                String _tmp2;
                if (_cursor.isNull(_cursorIndexOfSmsText)) {
                    _tmp2 = null;
                } else {
                    _tmp2 = _cursor.getString(_cursorIndexOfSmsText);
                }
                _item.setSmsText(_tmp2);
                String _tmp3;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmp3 = null;
                } else {
                    _tmp3 = _cursor.getString(_cursorIndexOfStatus);
                }
                _item.setStatus(_tmp3);
                String _tmp4;
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _tmp4 = null;
                } else {
                    _tmp4 = _cursor.getString(_cursorIndexOfMessage);
                }
                _item.setMessage(_tmp4);
                _item.setPlatformId(_cursor.getLong(_cursorIndexOfPlatformId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * Kind 10: the same two-pass pattern as kind 7, keyed by `countryId`. Pass one builds the map
     * of empty state lists, `populateStates` fills them, and pass two pairs each row's country
     * data with its list. For example, country rows with ids 1 and 2 give two keys, and each
     * result item gets the state list for its own id.
     */
    private Object loadCountriesAndStates() {
        final RoomDatabase __db = this.dao.database;
        __db.beginTransaction();
        try {
            // `true` lets Room copy the rows into memory if it chooses. The cursor is read twice,
            // with `populateStates` running between the passes.
            final Cursor _cursor = DBUtil.query(__db, this.query, true);
            try {
                int _cursorIndexOfCountryId = getColumnIndexOrThrow(_cursor, "countryId");
                int _cursorIndexOfCountryName = getColumnIndexOrThrow(_cursor, "countryName");
                int _cursorIndexOfShortCode = getColumnIndexOrThrow(_cursor, "shortCode");
                final LongSparseArray<ArrayList<CountryStates>> _collectionState = new LongSparseArray<ArrayList<CountryStates>>();
                while (_cursor.moveToNext()) {
                    Long _tmpKey;
                    if (_cursor.isNull(_cursorIndexOfCountryId)) {
                        _tmpKey = null;
                    } else {
                        _tmpKey = Long.valueOf(_cursor.getLong(_cursorIndexOfCountryId));
                    }
                    // Skips ids already present so a duplicate country row does not replace its
                    // list with a new empty one.
                    if (_tmpKey != null && _collectionState.indexOfKey(_tmpKey) < 0) {
                        _collectionState.put(_tmpKey, new ArrayList<CountryStates>());
                    }
                }
                // Rewind needed before the second pass. Otherwise `moveToNext` would find no more
                // rows and the result would be empty.
                _cursor.moveToPosition(-1);
                // Runs between the passes so the lists handed out in pass two are already filled
                // when the items take them.
                this.dao.populateStates(_collectionState);
                ArrayList<CountriesAndStates> _result = new ArrayList<CountriesAndStates>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    CountryData _tmpCountryData = null;
                    // `CountryData` is built when any of the three columns is non-null. A row
                    // where all three are NULL gets null country data but still adds an item.
                    if (!_cursor.isNull(_cursorIndexOfCountryId) || !_cursor.isNull(_cursorIndexOfCountryName) || !_cursor.isNull(_cursorIndexOfShortCode)) {
                        Long _tmpCountryId;
                        String _tmpCountryName;
                        String _tmpCountryCode;
                        // Unlike the kind 7 loader, all three values here are boxed or nullable.
                        // The country id is a `Long`, so a NULL id stays null inside
                        // `CountryData`.
                        if (_cursor.isNull(_cursorIndexOfCountryId)) {
                            _tmpCountryId = null;
                        } else {
                            _tmpCountryId = Long.valueOf(_cursor.getLong(_cursorIndexOfCountryId));
                        }
                        if (_cursor.isNull(_cursorIndexOfCountryName)) {
                            _tmpCountryName = null;
                        } else {
                            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                        }
                        if (_cursor.isNull(_cursorIndexOfShortCode)) {
                            _tmpCountryCode = null;
                        } else {
                            _tmpCountryCode = _cursor.getString(_cursorIndexOfShortCode);
                        }
                        _tmpCountryData = new CountryData(_tmpCountryId, _tmpCountryName, _tmpCountryCode);
                    }
                    Long _tmpCountryKey;
                    if (_cursor.isNull(_cursorIndexOfCountryId)) {
                        _tmpCountryKey = null;
                    } else {
                        _tmpCountryKey = Long.valueOf(_cursor.getLong(_cursorIndexOfCountryId));
                    }
                    ArrayList<CountryStates> _tmpStates;
                    // A NULL country id gets a fresh empty list outside the map. A non-null id
                    // shares the map's list with every other row for the same country.
                    if (_tmpCountryKey != null) {
                        _tmpStates = _collectionState.get(_tmpCountryKey);
                    } else {
                        _tmpStates = new ArrayList<CountryStates>();
                    }
                    CountriesAndStates _item = new CountriesAndStates();
                    _item.setCountryData(_tmpCountryData);
                    _item.setStates(_tmpStates);
                    _result.add(_item);
                }
                // Marked successful only after every row is mapped. If an exception is thrown,
                // `endTransaction` below ends the transaction without committing.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Kind 11: reads a single long from column 0 of the first row. For example, a result row
     * holding 42 gives `Long` 42, while no rows or a NULL cell gives null.
     */
    private Object loadLongValue() {
        final RoomDatabase __db = this.dao.database;
        __db.beginTransaction();
        try {
            // `false` uses the cursor as returned, since only one cell is read and the cursor is
            // not traversed twice.
            final Cursor _cursor = DBUtil.query(__db, this.query, false);
            try {
                Long _result = null;
                // `&&` short-circuits, so `isNull` is never called on an empty cursor where
                // `moveToFirst` failed.
                if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                    _result = _cursor.getLong(0);
                }
                // The transaction wraps the single read and is marked successful right before
                // returning the value.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Kind 13: the same purchase-token list mapping as the `default` branch of `call()`. The
     * difference is that the query is released in this method's `finally`, so the task's `call()`
     * must run at most once.
     */
    private Object loadPurchaseTokens() {
        Cursor _cursor2 = DBUtil.query(this.dao.database, this.query, false);
        try {
            int _cursorIndexOfPurchaseToken = getColumnIndexOrThrow(_cursor2, "purchaseToken");
            int _cursorIndexOfProductId = getColumnIndexOrThrow(_cursor2, "productId");
            int _cursorIndexOfTimeSaved = getColumnIndexOrThrow(_cursor2, "timeSaved");
            int _cursorIndexOfWasSentToServer = getColumnIndexOrThrow(_cursor2, "wasSentToServer");
            int _cursorIndexOfSetToServerTime = getColumnIndexOrThrow(_cursor2, "setToServerTime");
            int _cursorIndexOfCustomerId = getColumnIndexOrThrow(_cursor2, "customerId");
            int _cursorIndexOfStoreId = getColumnIndexOrThrow(_cursor2, "storeId");
            int _cursorIndexOfAppVersion = getColumnIndexOrThrow(_cursor2, "appVersion");
            int _cursorIndexOfBillingInfo = getColumnIndexOrThrow(_cursor2, "billingInfo");
            int _cursorIndexOfSessionToken = getColumnIndexOrThrow(_cursor2, "sessionToken");
            ArrayList<PurchaseTokenObject> _result = new ArrayList<PurchaseTokenObject>(_cursor2.getCount());
            while (_cursor2.moveToNext()) {
                String _tmpPurchaseToken;
                if (_cursor2.isNull(_cursorIndexOfPurchaseToken)) {
                    _tmpPurchaseToken = null;
                } else {
                    _tmpPurchaseToken = _cursor2.getString(_cursorIndexOfPurchaseToken);
                }
                String _tmpProductId;
                if (_cursor2.isNull(_cursorIndexOfProductId)) {
                    _tmpProductId = null;
                } else {
                    _tmpProductId = _cursor2.getString(_cursorIndexOfProductId);
                }
                Long _tmpTimeSaved;
                if (_cursor2.isNull(_cursorIndexOfTimeSaved)) {
                    _tmpTimeSaved = null;
                } else {
                    _tmpTimeSaved = Long.valueOf(_cursor2.getLong(_cursorIndexOfTimeSaved));
                }
                Integer _tmp2;
                if (_cursor2.isNull(_cursorIndexOfWasSentToServer)) {
                    _tmp2 = null;
                } else {
                    _tmp2 = Integer.valueOf(_cursor2.getInt(_cursorIndexOfWasSentToServer));
                }
                Boolean _tmp3;
                if (_tmp2 == null) {
                    _tmp3 = null;
                } else {
                    // Tri-state conversion: a NULL cell stays null, 0 gives false and any other
                    // integer gives true.
                    _tmp3 = Boolean.valueOf(_tmp2 != 0);
                }
                Long _tmpSetToServerTime;
                if (_cursor2.isNull(_cursorIndexOfSetToServerTime)) {
                    _tmpSetToServerTime = null;
                } else {
                    _tmpSetToServerTime = Long.valueOf(_cursor2.getLong(_cursorIndexOfSetToServerTime));
                }
                String _tmpCustomerId;
                if (_cursor2.isNull(_cursorIndexOfCustomerId)) {
                    _tmpCustomerId = null;
                } else {
                    _tmpCustomerId = _cursor2.getString(_cursorIndexOfCustomerId);
                }
                String _tmpStoreId;
                if (_cursor2.isNull(_cursorIndexOfStoreId)) {
                    _tmpStoreId = null;
                } else {
                    _tmpStoreId = _cursor2.getString(_cursorIndexOfStoreId);
                }
                String _tmpAppVersion;
                if (_cursor2.isNull(_cursorIndexOfAppVersion)) {
                    _tmpAppVersion = null;
                } else {
                    _tmpAppVersion = _cursor2.getString(_cursorIndexOfAppVersion);
                }
                String _tmpBillingInfo;
                if (_cursor2.isNull(_cursorIndexOfBillingInfo)) {
                    _tmpBillingInfo = null;
                } else {
                    _tmpBillingInfo = _cursor2.getString(_cursorIndexOfBillingInfo);
                }
                // Every row's billing text, even when null, is passed through the converter, and
                // the stored field is the converter's result.
                BillingInfo _tmpBilling = this.dao.billingConverter.fromJsonToBilling(_tmpBillingInfo);
                String _tmpSessionToken = _cursor2.isNull(_cursorIndexOfSessionToken) ? null : _cursor2.getString(_cursorIndexOfSessionToken);
                PurchaseTokenObject _item = new PurchaseTokenObject(_tmpPurchaseToken, _tmpProductId, _tmpTimeSaved, _tmp3, _tmpSetToServerTime, _tmpCustomerId, _tmpStoreId, _tmpAppVersion, _tmpBilling, _tmpSessionToken);
                // One `PurchaseTokenObject` per row. An empty cursor returns an empty list.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor comes before releasing the query. Both run in `finally`, so the
            // query is released even when a column lookup or the converter throws.
            _cursor2.close();
            query.release();
        }
    }

    /**
     * Kind 14: maps only the first row to a `PurchaseTokenObject`, or returns null when there are
     * no rows. The query is released when the read ends, so `call()` should run at most once.
     */
    private Object loadFirstPurchaseToken() {
        Cursor _cursor2 = DBUtil.query(this.dao.database, this.query, false);
        try {
            int _cursorIndexOfPurchaseToken = getColumnIndexOrThrow(_cursor2, "purchaseToken");
            int _cursorIndexOfProductId = getColumnIndexOrThrow(_cursor2, "productId");
            int _cursorIndexOfTimeSaved = getColumnIndexOrThrow(_cursor2, "timeSaved");
            int _cursorIndexOfWasSentToServer = getColumnIndexOrThrow(_cursor2, "wasSentToServer");
            int _cursorIndexOfSetToServerTime = getColumnIndexOrThrow(_cursor2, "setToServerTime");
            int _cursorIndexOfCustomerId = getColumnIndexOrThrow(_cursor2, "customerId");
            int _cursorIndexOfStoreId = getColumnIndexOrThrow(_cursor2, "storeId");
            int _cursorIndexOfAppVersion = getColumnIndexOrThrow(_cursor2, "appVersion");
            int _cursorIndexOfBillingInfo = getColumnIndexOrThrow(_cursor2, "billingInfo");
            int _cursorIndexOfSessionToken = getColumnIndexOrThrow(_cursor2, "sessionToken");
            PurchaseTokenObject _result = null;
            // `moveToFirst` fails on an empty cursor, which leaves `_result` null. No column is
            // read in that case.
            if (_cursor2.moveToFirst()) {
                Integer _tmp;
                String _tmpPurchaseToken = _cursor2.isNull(_cursorIndexOfPurchaseToken) ? null : _cursor2.getString(_cursorIndexOfPurchaseToken);
                String _tmpProductId = _cursor2.isNull(_cursorIndexOfProductId) ? null : _cursor2.getString(_cursorIndexOfProductId);
                Long _tmpTimeSaved = _cursor2.isNull(_cursorIndexOfTimeSaved) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfTimeSaved));
                if (_cursor2.isNull(_cursorIndexOfWasSentToServer)) {
                    _tmp = null;
                } else {
                    _tmp = Integer.valueOf(_cursor2.getInt(_cursorIndexOfWasSentToServer));
                }
                // Stays null for a NULL cell. Otherwise 0 maps to false and any non-zero value to
                // true.
                Boolean _tmpWasSentToServer = null;
                if (_tmp != null) {
                    _tmpWasSentToServer = Boolean.valueOf(_tmp != 0);
                }
                Long _tmpSetToServerTime = _cursor2.isNull(_cursorIndexOfSetToServerTime) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfSetToServerTime));
                String _tmpCustomerId = _cursor2.isNull(_cursorIndexOfCustomerId) ? null : _cursor2.getString(_cursorIndexOfCustomerId);
                String _tmpStoreId = _cursor2.isNull(_cursorIndexOfStoreId) ? null : _cursor2.getString(_cursorIndexOfStoreId);
                String _tmpAppVersion = _cursor2.isNull(_cursorIndexOfAppVersion) ? null : _cursor2.getString(_cursorIndexOfAppVersion);
                String _tmpBillingInfo = _cursor2.isNull(_cursorIndexOfBillingInfo) ? null : _cursor2.getString(_cursorIndexOfBillingInfo);
                // The converter receives null when the billing cell is NULL, and its return value
                // is stored as is.
                BillingInfo _tmpBilling = this.dao.billingConverter.fromJsonToBilling(_tmpBillingInfo);
                String _tmpSessionToken = _cursor2.isNull(_cursorIndexOfSessionToken) ? null : _cursor2.getString(_cursorIndexOfSessionToken);
                _result = new PurchaseTokenObject(_tmpPurchaseToken, _tmpProductId, _tmpTimeSaved, _tmpWasSentToServer, _tmpSetToServerTime, _tmpCustomerId, _tmpStoreId, _tmpAppVersion, _tmpBilling, _tmpSessionToken);
            }
            return _result;
        } finally {
            // The same close-then-release order as in `loadPurchaseTokens`, run on both success
            // and failure.
            _cursor2.close();
            query.release();
        }
    }

    /**
     * Kind 15 uses exactly the same first-row mapping and release as `loadFirstPurchaseToken`. Any
     * difference between kinds 14 and 15 comes only from the query the caller supplies.
     */
    private Object loadFirstPurchaseTokenWithTrue() {
        Cursor _cursor2 = DBUtil.query(this.dao.database, this.query, false);
        try {
            int _cursorIndexOfPurchaseToken = getColumnIndexOrThrow(_cursor2, "purchaseToken");
            int _cursorIndexOfProductId = getColumnIndexOrThrow(_cursor2, "productId");
            int _cursorIndexOfTimeSaved = getColumnIndexOrThrow(_cursor2, "timeSaved");
            int _cursorIndexOfWasSentToServer = getColumnIndexOrThrow(_cursor2, "wasSentToServer");
            int _cursorIndexOfSetToServerTime = getColumnIndexOrThrow(_cursor2, "setToServerTime");
            int _cursorIndexOfCustomerId = getColumnIndexOrThrow(_cursor2, "customerId");
            int _cursorIndexOfStoreId = getColumnIndexOrThrow(_cursor2, "storeId");
            int _cursorIndexOfAppVersion = getColumnIndexOrThrow(_cursor2, "appVersion");
            int _cursorIndexOfBillingInfo = getColumnIndexOrThrow(_cursor2, "billingInfo");
            int _cursorIndexOfSessionToken = getColumnIndexOrThrow(_cursor2, "sessionToken");
            PurchaseTokenObject _result = null;
            if (_cursor2.moveToFirst()) {
                String _tmpPurchaseToken = _cursor2.isNull(_cursorIndexOfPurchaseToken) ? null : _cursor2.getString(_cursorIndexOfPurchaseToken);
                String _tmpProductId = _cursor2.isNull(_cursorIndexOfProductId) ? null : _cursor2.getString(_cursorIndexOfProductId);
                Long _tmpTimeSaved = _cursor2.isNull(_cursorIndexOfTimeSaved) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfTimeSaved));
                // The integer flag is read into a boxed value first so that NULL is kept apart
                // from 0 before the boolean conversion.
                Integer _tmp = _cursor2.isNull(_cursorIndexOfWasSentToServer) ? null : Integer.valueOf(_cursor2.getInt(_cursorIndexOfWasSentToServer));
                Boolean _tmpWasSentToServer = null;
                if (_tmp != null) {
                    _tmpWasSentToServer = Boolean.valueOf(_tmp != 0);
                }
                Long _tmpSetToServerTime = _cursor2.isNull(_cursorIndexOfSetToServerTime) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfSetToServerTime));
                String _tmpCustomerId = _cursor2.isNull(_cursorIndexOfCustomerId) ? null : _cursor2.getString(_cursorIndexOfCustomerId);
                String _tmpStoreId = _cursor2.isNull(_cursorIndexOfStoreId) ? null : _cursor2.getString(_cursorIndexOfStoreId);
                String _tmpAppVersion = _cursor2.isNull(_cursorIndexOfAppVersion) ? null : _cursor2.getString(_cursorIndexOfAppVersion);
                String _tmpBillingInfo = _cursor2.isNull(_cursorIndexOfBillingInfo) ? null : _cursor2.getString(_cursorIndexOfBillingInfo);
                BillingInfo _tmpBilling = this.dao.billingConverter.fromJsonToBilling(_tmpBillingInfo);
                String _tmpSessionToken = _cursor2.isNull(_cursorIndexOfSessionToken) ? null : _cursor2.getString(_cursorIndexOfSessionToken);
                _result = new PurchaseTokenObject(_tmpPurchaseToken, _tmpProductId, _tmpTimeSaved, _tmpWasSentToServer, _tmpSetToServerTime, _tmpCustomerId, _tmpStoreId, _tmpAppVersion, _tmpBilling, _tmpSessionToken);
            }
            // Null when the cursor has no rows. Otherwise it is the object built from the first
            // row; later rows are never visited.
            return _result;
        } finally {
            // Releasing here, as with kinds 13 and 14, means this task must not be called a second
            // time.
            _cursor2.close();
            query.release();
        }
    }

    /**
     * Kind 12: maps every row to a `CountryStates`. All four columns are nullable, with the two
     * ids as boxed `Long`s. This loader does not release the query; for kind 12 that happens in
     * `finalize()`.
     */
    private Object loadCountryStates() {
        Cursor _cursor2 = DBUtil.query(this.dao.database, this.query, false);
        try {
            int _cursorIndexOfStateId = getColumnIndexOrThrow(_cursor2, "stateId");
            int _cursorIndexOfCountryId = getColumnIndexOrThrow(_cursor2, "countryId");
            int _cursorIndexOfStateName = getColumnIndexOrThrow(_cursor2, "stateName");
            int _cursorIndexOfStateCode = getColumnIndexOrThrow(_cursor2, "stateCode");
            ArrayList<CountryStates> _result = new ArrayList<CountryStates>(_cursor2.getCount());
            while (_cursor2.moveToNext()) {
                Long _tmpStateId;
                if (_cursor2.isNull(_cursorIndexOfStateId)) {
                    _tmpStateId = null;
                } else {
                    _tmpStateId = Long.valueOf(_cursor2.getLong(_cursorIndexOfStateId));
                }
                Long _tmpCountryId;
                if (_cursor2.isNull(_cursorIndexOfCountryId)) {
                    _tmpCountryId = null;
                } else {
                    _tmpCountryId = Long.valueOf(_cursor2.getLong(_cursorIndexOfCountryId));
                }
                String _tmpStateName;
                if (_cursor2.isNull(_cursorIndexOfStateName)) {
                    _tmpStateName = null;
                } else {
                    _tmpStateName = _cursor2.getString(_cursorIndexOfStateName);
                }
                String _tmpStateCode;
                if (_cursor2.isNull(_cursorIndexOfStateCode)) {
                    _tmpStateCode = null;
                } else {
                    _tmpStateCode = _cursor2.getString(_cursorIndexOfStateCode);
                }
                // The argument order is state id, country id, name, code. Swapping the two `Long`
                // ids would still compile but attach states to the wrong country.
                CountryStates _item = new CountryStates(_tmpStateId, _tmpCountryId, _tmpStateName, _tmpStateCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Only the cursor is closed here. The query itself stays held until `finalize()` runs
            // for this task.
            _cursor2.close();
        }
    }
}
