/*
 * Holds resumption state for the wrapper's sendOrderToBackend call: the result, a label, two spill
 * slots and the wrapper.
 */
package app.di;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ServiceContinuation extends ContinuationImpl {

	public Object result;
	public int label;
	public Object spillValue;
	public String spillString;
	public final BillingClientWrapper wrapper;

	public ServiceContinuation(BillingClientWrapper billingClientWrapper, Continuation continuation) {
		super(continuation);
		this.wrapper = billingClientWrapper;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		// Re-enters sendOrderToBackend with null arguments, so on this path its only inputs are
		// the wrapper and this object's fields.
		return this.wrapper.sendOrderToBackend(null, null, this);
	}
}
