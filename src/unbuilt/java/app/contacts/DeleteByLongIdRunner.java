/*
 * Runs deleteByLongIdStatement for a single long id as a coroutine body. invoke casts scope and
 * continuation and calls invokeSuspend on the runner create returns, and create copies repository
 * and recordId into a new instance. invokeSuspend calls roomDatabase.b(), takes the statement from
 * a(), binds parameter 1, then runs c(), statement.b() and o() with roomDatabase.j() and
 * callLogDao_Impl2.j(statement) in nested finally blocks.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Binds recordId to parameter 1 of database.deleteByLongIdStatement and executes it.
 */
public final class DeleteByLongIdRunner extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContactRepository repository;
    public final long recordId;

    public DeleteByLongIdRunner(ContactRepository repository,long id, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.recordId = id;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeleteByLongIdRunner) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteByLongIdRunner(this.repository, this.recordId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AppDatabase database = this.repository.database;
        long id = this.recordId;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        J0.C_2 callLogDao_Impl2 = database.deleteByLongIdStatement;
        // a() sits outside both try blocks, so if it throws, neither j call is made.
        O0.j statement = callLogDao_Impl2.a();
        // Binding precedes c(), so the value is set before the statement runs. A different id
        // needs a new runner instance.
        statement.u(1, id);
        try {
            database_Impl.c();
            try {
                statement.b();
                // o() runs only when b() returns normally.
                database_Impl.o();
                return Unit.INSTANCE;
            } finally {
                database_Impl.j();
            }
        } finally {
            // Gets back the statement obtained above, after roomDatabase.j() has already run in
            // the inner finally.
            callLogDao_Impl2.j(statement);
        }
    }
}
