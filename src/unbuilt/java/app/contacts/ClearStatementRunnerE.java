/*
 * Takes the statement from database.clearStatementE, executes it once and releases it, then
 * returns Unit. The execution sits between c() and o() on the Room database. Nested finally blocks
 * call j() on the database and then j(statement) on the holder.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearStatementRunnerE extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContactRepository repository;

    public ClearStatementRunnerE(ContactRepository repository,Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearStatementRunnerE) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearStatementRunnerE(this.repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AppDatabase database = this.repository.database;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        J0.C_2 smsThreadDao_Impl = database.clearStatementE;
        O0.j statement = smsThreadDao_Impl.a();
        try {
            // c() runs inside the outer try, so even if c() throws, the statement is still handed
            // back.
            database_Impl.c();
            try {
                // If this throws, o() is skipped, but both finally blocks still run.
                statement.b();
                database_Impl.o();
                return Unit.INSTANCE;
            } finally {
                database_Impl.j();
            }
        } finally {
            smsThreadDao_Impl.j(statement);
        }
    }
}
