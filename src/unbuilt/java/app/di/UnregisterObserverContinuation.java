package app.di;

import K8.x_2;

/**
 * Its body matches RegisterObserverContinuation: it also calls queryWithRetry with the wrapper and
 * the callback.
 */
public final class UnregisterObserverContinuation extends u8.h_2 implements A8.p_2 {
	public final BillingClientWrapper wrapper;
	public final A8.a_2 callback;

	public UnregisterObserverContinuation(BillingClientWrapper billingClientWrapper, A8.a_2 callback, s8.f_2 continuation) {
		super(2, continuation);
		this.wrapper = billingClientWrapper;
		this.callback = callback;
	}

	@Override
	public final s8.f_2 d(Object obj, s8.f_2 continuation) {
		return new UnregisterObserverContinuation(this.wrapper, this.callback, continuation);
	}

	@Override
	public final Object f(Object obj) {
		u2.e_2.z(obj);
		BillingClientWrapper.queryWithRetry(this.wrapper, this.callback);
		return o8.k_2.a;
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		// Creates a copy bound to the given continuation and runs its body immediately.
		return ((UnregisterObserverContinuation) d((x_2) scope, (s8.f_2) continuation)).f(o8.k_2.a);
	}
}
