package app.di;

import K8.x_2;

/**
 * When run, calls connectWithRetry on the wrapper and returns o8.k_2.a.
 */
public final class StartSyncContinuation extends u8.h_2 implements A8.p_2 {
	public final BillingClientWrapper wrapper;

	public StartSyncContinuation(BillingClientWrapper billingClientWrapper, s8.f_2 continuation) {
		super(2, continuation);
		this.wrapper = billingClientWrapper;
	}

	@Override
	public final s8.f_2 d(Object obj, s8.f_2 continuation) {
		return new StartSyncContinuation(this.wrapper, continuation);
	}

	@Override
	public final Object f(Object obj) {
		u2.e_2.z(obj);
		BillingClientWrapper.connectWithRetry(this.wrapper);
		return o8.k_2.a;
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		// Creates a copy bound to the given continuation and runs its body immediately.
		return ((StartSyncContinuation) d((x_2) scope, (s8.f_2) continuation)).f(o8.k_2.a);
	}
}
