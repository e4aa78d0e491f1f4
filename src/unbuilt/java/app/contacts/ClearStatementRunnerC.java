/*
 * Coroutine body that executes the statement object kept in database.clearStatementC once and then
 * gives it back. invokeSuspend takes the statement with a() after calling b() on the Room
 * database. It then runs statement.b() between the database's c() and o(). Two nested finally
 * blocks make j() on the database run first and j(statement) on the holder second, whether b()
 * returns or throws.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearStatementRunnerC extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContactRepository repository;

    public ClearStatementRunnerC(ContactRepository repository,Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearStatementRunnerC) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearStatementRunnerC(this.repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AppDatabase database = this.repository.database;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        J0.C_2 recentCallDao_Impl2 = database.clearStatementC;
        // Obtained before either try, so if a() fails there is nothing to give back.
        O0.j statement = recentCallDao_Impl2.a();
        try {
            database_Impl.c();
            try {
                statement.b();
                database_Impl.o();
                return Unit.INSTANCE;
            } finally {
                database_Impl.j();
            }
        } finally {
            recentCallDao_Impl2.j(statement);
        }
    }
}
