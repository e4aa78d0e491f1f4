/*
 * Packages a billing wrapper as a two-argument coroutine body whose run calls the static
 * connectWithRetry on it and returns Unit.
 */
package app.di;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;

public final class StopSyncContinuation extends SuspendLambda implements Function2 {
	public final BillingClientWrapper wrapper;

	public StopSyncContinuation(BillingClientWrapper billingClientWrapper, Continuation continuation) {
		super(2, continuation);
		this.wrapper = billingClientWrapper;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// The copy holds the same wrapper object with the new continuation.
		return new StopSyncContinuation(this.wrapper, continuation);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		// Rethrows a failed incoming result, so connectWithRetry runs only on success.
		ResultKt.throwOnFailure(obj);
		BillingClientWrapper.connectWithRetry(this.wrapper);
		return Unit.INSTANCE;
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		// The scope cast throws for other argument types. The body runs to completion inside this
		// call because it never suspends.
		return ((StopSyncContinuation) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}
}
