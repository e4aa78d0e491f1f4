/*
 * Rewrites an existing purchase_token row from a PurchaseTokenObject, finding the row by its
 * purchaseToken. bind fills the ten SET columns in the same order as the insert adapter, with the
 * same null, Boolean and JSON handling. It then binds the token again as the eleventh placeholder
 * for the WHERE clause. A column change has to be made in both adapters' bind code and in both
 * query strings.
 */
package app.contacts;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.melnerio.model.BillingConverter;
import com.melnerio.model.BillingInfo;
import com.melnerio.model.PurchaseTokenObject;

public final class PurchaseTokenUpdateAdapter extends EntityDeletionOrUpdateAdapter<PurchaseTokenObject> {

    /**
     * Used only to reach billingConverter in bind, so both must be non-null before any update
     * runs.
     */
    public final AppDatabase database;

    public PurchaseTokenUpdateAdapter(AppDatabase database, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public final String createQuery() {
        // OR ABORT means a constraint violation cancels this statement and raises an error, while
        // earlier changes in the transaction are kept. SET writes purchaseToken back to the same
        // value it is matched on, so this statement never changes the key.
        return "UPDATE OR ABORT `purchase_token` SET `purchaseToken` = ?,`productId` = ?,`timeSaved` = ?,`wasSentToServer` = ?,`setToServerTime` = ?,`customerId` = ?,`storeId` = ?,`appVersion` = ?,`billingInfo` = ?,`sessionToken` = ? WHERE `purchaseToken` = ?";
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
        // true becomes 1, false becomes 0 and null stays null. A null sent flag is therefore
        // written as SQL NULL, not as 0.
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
        // Throws NullPointerException when billingConverter is null; the serialization itself uses
        // a fresh Gson.
        converter.getClass();
        // A null BillingInfo becomes the JSON text null here.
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
        // The WHERE clause matches on the same purchase token
        String keyToken = purchaseTokenClass.getPurchaseToken();
        // With a null token the WHERE test compares against NULL, which SQL never treats as equal,
        // so no row is updated.
        if (keyToken == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, keyToken);
        }
    }
}
