/*
 * A coroutine body that clears the speed dials through the repository's DAO and completes with
 * Unit. invoke makes a fresh copy for the given continuation with create, which carries over only
 * the repository, and starts that copy with invokeSuspend. The body has no suspension point, so
 * the DAO call runs on the thread that starts the coroutine.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Executes the DAO's clearSpeedDials statement with no parameters bound, in one transaction.
 */
public final class ClearSpeedDialsRunner extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContactRepository repository;

    public ClearSpeedDialsRunner(ContactRepository repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearSpeedDialsRunner) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearSpeedDialsRunner(this.repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure when the body is resumed with one, so the DAO is never called after
        // an error.
        ResultKt.throwOnFailure(obj);
        this.repository.getDao().clearSpeedDials();
        return Unit.INSTANCE;
    }
}
