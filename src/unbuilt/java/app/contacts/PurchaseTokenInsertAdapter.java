package app.contacts;

import com.google.gson.Gson;
import com.melnerio.model.BillingConverter;
import com.melnerio.model.BillingInfo;
import com.melnerio.model.PurchaseTokenObject;

/**
 * Binds a PurchaseTokenObject to the ten-column insert. Bind indexes 1 to 10 must stay in the same
 * order as the column list in c().
 */
public final class PurchaseTokenInsertAdapter extends J0.k_2 {

    public final AppDatabase database;

    public PurchaseTokenInsertAdapter(AppDatabase database, J0.v_2 database_Impl) {
        super(database_Impl, 1);
        this.database = database;
    }

    @Override
    public final String c() {
        // OR IGNORE means a row that would violate a constraint, such as a duplicate key, is
        // skipped with no error instead of replacing the stored one.
        return "INSERT OR IGNORE INTO `purchase_token` (`purchaseToken`,`productId`,`timeSaved`,`wasSentToServer`,`setToServerTime`,`customerId`,`storeId`,`appVersion`,`billingInfo`,`sessionToken`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void m(O0.j statement, Object obj) {
        // Any object that is not a PurchaseTokenObject throws ClassCastException here.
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
        // true binds 1, false binds 0 and a null Boolean binds SQL NULL, so all three states are
        // kept.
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
        // getClass() only forces a NullPointerException when billingConverter is null. The
        // converter is not what serialises below.
        converter.getClass();
        // billingInfo is stored as Gson JSON text, and a new Gson is created for every row bound.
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
    }

}
