/*
 * Holds resumption state for BillingClientWrapper.handlePurchase: the result passed on resumption,
 * a label, a purchase slot and the wrapper.
 */
package app.di;

import com.android.billingclient.api.Purchase;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class PurchaseContinuation extends ContinuationImpl {

	public Object result;
	public int label;
	public Purchase purchase;
	public final BillingClientWrapper wrapper;

	public PurchaseContinuation(BillingClientWrapper billingClientWrapper, Continuation continuation) {
		super(continuation);
		this.wrapper = billingClientWrapper;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// ORing in the sign bit keeps the low label bits; for example, label 1 becomes 1 |
		// MIN_VALUE = -2147483647.
		this.label |= Integer.MIN_VALUE;
		return BillingClientWrapper.handlePurchase(this.wrapper, null, null, this);
	}
}
