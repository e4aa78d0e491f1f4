package app.contacts;

import com.google.gson.Gson;
import com.melnerio.model.BillingConverter;
import com.melnerio.model.BillingInfo;
import com.melnerio.model.PurchaseTokenObject;

/**
 * Binds a PurchaseTokenObject to the update. Indexes 1 to 10 follow the SET list and 11 is the
 * WHERE key.
 */
public final class PurchaseTokenUpdateAdapter extends J0.k_2 {

    public final AppDatabase database;

    public PurchaseTokenUpdateAdapter(AppDatabase database, J0.v_2 database_Impl) {
        super(database_Impl, 0);
        this.database = database;
    }

    @Override
    public final String c() {
        // OR ABORT means a constraint violation stops this statement, undoes its own changes and
        // raises an error. Both SET purchaseToken and the WHERE key come from the same field, so
        // this cannot change a row's token.
        return "UPDATE OR ABORT `purchase_token` SET `purchaseToken` = ?,`productId` = ?,`timeSaved` = ?,`wasSentToServer` = ?,`setToServerTime` = ?,`customerId` = ?,`storeId` = ?,`appVersion` = ?,`billingInfo` = ?,`sessionToken` = ? WHERE `purchaseToken` = ?";
    }

    @Override
    public final void m(O0.j statement, Object obj) {
        // A non-PurchaseTokenObject argument throws ClassCastException.
        PurchaseTokenObject purchaseTokenClass = (PurchaseTokenObject) obj;
        String purchaseToken = purchaseTokenClass.purchaseToken;
        if (purchaseToken == null) {
            statement.J(1);
        } else {
            statement.s(1, purchaseToken);
        }
        String productId = purchaseTokenClass.productId;
        if (productId == null) {
            statement.J(2);
        } else {
            statement.s(2, productId);
        }
        Long timeSaved = purchaseTokenClass.timeSaved;
        if (timeSaved == null) {
            statement.J(3);
        } else {
            statement.u(3, timeSaved);
        }
        Boolean wasSentToServer = purchaseTokenClass.wasSentToServer;
        // A null Boolean stays NULL in the column, while true and false become 1 and 0.
        Integer sentFlag = wasSentToServer == null ? null : Integer.valueOf(wasSentToServer.booleanValue() ? 1 : 0);
        if (sentFlag == null) {
            statement.J(4);
        } else {
            statement.u(4, sentFlag.intValue());
        }
        Long setToServerTime = purchaseTokenClass.setToServerTime;
        if (setToServerTime == null) {
            statement.J(5);
        } else {
            statement.u(5, setToServerTime);
        }
        String customerId = purchaseTokenClass.customerId;
        if (customerId == null) {
            statement.J(6);
        } else {
            statement.s(6, customerId);
        }
        String storeId = purchaseTokenClass.storeId;
        if (storeId == null) {
            statement.J(7);
        } else {
            statement.s(7, storeId);
        }
        String appVersion = purchaseTokenClass.appVersion;
        if (appVersion == null) {
            statement.J(8);
        } else {
            statement.s(8, appVersion);
        }
        BillingConverter converter = this.database.billingConverter;
        BillingInfo billingInfoClass = purchaseTokenClass.billingInfo;
        // This fails fast with NullPointerException when billingConverter is null. JSON comes from
        // a fresh Gson, not the converter.
        converter.getClass();
        // The JSON text is rebuilt on every bind, so billingInfo is written in full even when
        // unchanged.
        String json = new Gson().toJson(billingInfoClass);
        if (json == null) {
            statement.J(9);
        } else {
            statement.s(9, json);
        }
        String sessionToken = purchaseTokenClass.sessionToken;
        if (sessionToken == null) {
            statement.J(10);
        } else {
            statement.s(10, sessionToken);
        }
        // The WHERE clause matches on the same purchase token
        String keyToken = purchaseTokenClass.purchaseToken;
        // A null token binds NULL to the WHERE clause. `purchaseToken` = NULL is never true, so no
        // row is updated.
        if (keyToken == null) {
            statement.J(11);
        } else {
            statement.s(11, keyToken);
        }
    }
}
