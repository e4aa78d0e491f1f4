package app.di;

import com.android.billingclient.api.Purchase;

public final class PurchaseContinuation extends u8.c_2 {

	public Object result;
	public int label;
	public Purchase purchase;
	public final BillingClientWrapper wrapper;

	public PurchaseContinuation(BillingClientWrapper billingClientWrapper, s8.f_2 continuation) {
		super(continuation);
		this.wrapper = billingClientWrapper;
	}

	@Override
	public final Object f(Object obj) {
		this.result = obj;
		// Sets the sign bit of label and keeps its lower bits, then re-enters handlePurchase with
		// this continuation.
		this.label |= Integer.MIN_VALUE;
		return BillingClientWrapper.handlePurchase(this.wrapper, null, null, this);
	}
}
