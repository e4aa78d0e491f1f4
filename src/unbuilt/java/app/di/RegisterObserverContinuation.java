package app.di;

import K8.x_2;

/**
 * When run, calls queryWithRetry with the wrapper and the callback, then returns o8.k_2.a.
 */
public final class RegisterObserverContinuation extends u8.h_2 implements A8.p_2 {
	public final BillingClientWrapper wrapper;
	public final A8.a_2 callback;

	public RegisterObserverContinuation(BillingClientWrapper billingClientWrapper, A8.a_2 callback, s8.f_2 continuation) {
		super(2, continuation);
		this.wrapper = billingClientWrapper;
		this.callback = callback;
	}

	@Override
	public final s8.f_2 d(Object obj, s8.f_2 continuation) {
		return new RegisterObserverContinuation(this.wrapper, this.callback, continuation);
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
		return ((RegisterObserverContinuation) d((x_2) scope, (s8.f_2) continuation)).f(o8.k_2.a);
	}
}
