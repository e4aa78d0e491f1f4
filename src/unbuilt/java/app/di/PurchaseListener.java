package app.di;

import com.android.billingclient.api.Purchase;
import com.melnerio.model.ResultCreateGoogleOrder;

/**
 * Callbacks for a billing result, a purchase and a created order.
 */
public interface PurchaseListener
{
	void onBillingResult(B1.f_2 billingResult);
	void onPurchase(Purchase purchase);
	void onOrderCreated(ResultCreateGoogleOrder result);
}
