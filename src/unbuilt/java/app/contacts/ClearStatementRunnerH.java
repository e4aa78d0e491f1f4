/*
 * Runs the statement borrowed from database.clearStatementH one time and returns Unit. After b()
 * is called on the Room database, a() supplies the statement. statement.b() is bracketed by c()
 * and o(), with j() on the database in the inner finally and j(statement) on the holder in the
 * outer one.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearStatementRunnerH extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContactRepository repository;

    public ClearStatementRunnerH(ContactRepository repository,Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearStatementRunnerH) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearStatementRunnerH(this.repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if this body is resumed with a failed Result, so no statement is taken.
        ResultKt.throwOnFailure(obj);
        AppDatabase database = this.repository.database;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        J0.C_2 smsThreadDao_Impl = database.clearStatementH;
        O0.j statement = smsThreadDao_Impl.a();
        try {
            // Inside the outer try, so a throw from c() still reaches j(statement).
            database_Impl.c();
            try {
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
