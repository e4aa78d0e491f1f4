/*
 * Maps a PurchaseTokenObject onto one row of purchase_token. createQuery gives Room the insert
 * text, and bind fills its ten placeholders from the object's getters, turning each null into SQL
 * NULL. The Boolean sent flag is stored as 1 or 0, and the BillingInfo value is stored as a JSON
 * string. The owning AppDatabase is kept only so that bind can reach its billingConverter.
 */
package app.contacts;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.melnerio.model.BillingConverter;
import com.melnerio.model.BillingInfo;
import com.melnerio.model.PurchaseTokenObject;

/**
 * Binds a PurchaseTokenObject to the ten-column insert. Bind indexes 1 to 10 must stay in the same
 * order as the column list in createQuery().
 */
public final class PurchaseTokenInsertAdapter extends EntityInsertionAdapter<PurchaseTokenObject> {

    /**
     * Must be non-null and hold a non-null billingConverter, because bind dereferences both for
     * every row.
     */
    public final AppDatabase database;

    public PurchaseTokenInsertAdapter(AppDatabase database, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public final String createQuery() {
        // OR IGNORE makes SQLite skip a row that would break a constraint instead of failing. A
        // duplicate of an existing key therefore leaves the stored row as it was and raises no
        // error.
        return "INSERT OR IGNORE INTO `purchase_token` (`purchaseToken`,`productId`,`timeSaved`,`wasSentToServer`,`setToServerTime`,`customerId`,`storeId`,`appVersion`,`billingInfo`,`sessionToken`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, PurchaseTokenObject purchaseTokenClass) {
        String purchaseToken = purchaseTokenClass.getPurchaseToken();
        if (purchaseToken == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, purchaseToken);
        }
        String productId = purchaseTokenClass.getProductId();
        if (productId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, productId);
        }
        Long timeSaved = purchaseTokenClass.getTimeSaved();
        if (timeSaved == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, timeSaved);
        }
        Boolean wasSentToServer = purchaseTokenClass.getWasSentToServer();
        // The nullable Boolean first becomes a nullable Integer: true gives 1, false gives 0 and
        // null stays null, so the column can hold three states.
        Integer sentFlag = wasSentToServer == null ? null : Integer.valueOf(wasSentToServer.booleanValue() ? 1 : 0);
        if (sentFlag == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, sentFlag.intValue());
        }
        Long setToServerTime = purchaseTokenClass.getSetToServerTime();
        if (setToServerTime == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, setToServerTime);
        }
        String customerId = purchaseTokenClass.getCustomerId();
        if (customerId == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, customerId);
        }
        String storeId = purchaseTokenClass.getStoreId();
        if (storeId == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, storeId);
        }
        String appVersion = purchaseTokenClass.getAppVersion();
        if (appVersion == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, appVersion);
        }
        BillingConverter converter = this.database.billingConverter;
        BillingInfo billingInfoClass = purchaseTokenClass.getBillingInfo();
        // getClass() only throws NullPointerException when billingConverter is null. The converter
        // is not otherwise used, because the JSON comes from a new Gson instance.
        converter.getClass();
        // Gson writes a null BillingInfo as the text null rather than returning null, so position
        // 9 then receives that string.
        String json = new Gson().toJson(billingInfoClass);
        if (json == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, json);
        }
        String sessionToken = purchaseTokenClass.getSessionToken();
        if (sessionToken == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, sessionToken);
        }
    }

}
