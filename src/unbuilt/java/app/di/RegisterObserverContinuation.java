/*
 * Packages a billing wrapper and a no-argument callback as a two-argument coroutine body that
 * hands both to queryWithRetry.
 */
package app.di;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * When run, calls queryWithRetry with the wrapper and the callback, then returns Unit.INSTANCE.
 */
public final class RegisterObserverContinuation extends SuspendLambda implements Function2 {
	public final BillingClientWrapper wrapper;
	public final Function0 callback;

	public RegisterObserverContinuation(BillingClientWrapper billingClientWrapper, Function0 callback, Continuation continuation) {
		// Arity 2 matches Function2, whose invoke receives the scope and the continuation.
		super(2, continuation);
		this.wrapper = billingClientWrapper;
		this.callback = callback;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// The copy shares the same wrapper and callback objects; only the continuation is new.
		return new RegisterObserverContinuation(this.wrapper, this.callback, continuation);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		// A failed incoming result is rethrown here, so queryWithRetry is not called in that case.
		ResultKt.throwOnFailure(obj);
		BillingClientWrapper.queryWithRetry(this.wrapper, this.callback);
		return Unit.INSTANCE;
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		// Casting to CoroutineScope throws for any other first argument. Since the body never
		// suspends, queryWithRetry has returned before invoke yields Unit.
		return ((RegisterObserverContinuation) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}
}
