/*
 * Callback contract for billing outcomes: a billing error, an updated purchase, or a created order
 * result.
 */
package app.di;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.melnerio.model.ResultCreateGoogleOrder;

public interface PurchaseListener
{
	void onBillingError(BillingResult billingResult);
	void onPurchaseUpdated(Purchase purchase);
	void onOrderCreated(ResultCreateGoogleOrder result);
}
