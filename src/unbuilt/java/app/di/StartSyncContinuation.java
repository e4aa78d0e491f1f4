/*
 * Packages a billing wrapper as a two-argument coroutine body that runs the static
 * connectWithRetry on it.
 */
package app.di;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * When run, calls connectWithRetry on the wrapper and returns Unit.INSTANCE.
 */
public final class StartSyncContinuation extends SuspendLambda implements Function2 {
	public final BillingClientWrapper wrapper;

	public StartSyncContinuation(BillingClientWrapper billingClientWrapper, Continuation continuation) {
		super(2, continuation);
		this.wrapper = billingClientWrapper;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// Only the continuation changes in the copy; the same wrapper object is reused.
		return new StartSyncContinuation(this.wrapper, continuation);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		// A failure result is rethrown before any connection attempt.
		ResultKt.throwOnFailure(obj);
		BillingClientWrapper.connectWithRetry(this.wrapper);
		return Unit.INSTANCE;
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		// The scope cast throws for a non-CoroutineScope argument. The body never suspends, so
		// connectWithRetry has returned when invoke gives back Unit.
		return ((StartSyncContinuation) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}
}
