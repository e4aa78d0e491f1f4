/*
 * Deletes by one id as a coroutine body: invoke casts its two arguments and runs the fresh runner
 * that create returns, which carries the same repository and recordId but a new continuation.
 * invokeSuspend calls roomDatabase.b(), gets a statement from deleteByIdStatement.a(), binds the
 * id, and nests c(), statement.b() and o() inside two try blocks so both j calls run on every
 * exit.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Binds recordId as parameter 1 of database.deleteByIdStatement and executes it.
 */
public final class DeleteByIdRunner extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContactRepository repository;
    public final long recordId;

    public DeleteByIdRunner(ContactRepository repository,long id, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.recordId = id;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeleteByIdRunner) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteByIdRunner(this.repository, this.recordId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, before any database call.
        ResultKt.throwOnFailure(obj);
        AppDatabase database = this.repository.database;
        long id = this.recordId;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        J0.C_2 thread_dao_Impl2 = database.deleteByIdStatement;
        O0.j statement = thread_dao_Impl2.a();
        // The id is bound right after a() and before c(), so it is in place when b() runs.
        statement.u(1, id);
        try {
            database_Impl.c();
            try {
                statement.b();
                // o() only follows a successful b().
                database_Impl.o();
                return Unit.INSTANCE;
            } finally {
                database_Impl.j();
            }
        } finally {
            // This runs after the inner finally, so roomDatabase.j() always comes before the
            // statement is handed back.
            thread_dao_Impl2.j(statement);
        }
    }
}
