/*
 * Executes the statement held in database.clearStatementD a single time inside the c(), o(), j()
 * sequence on the Room database, and returns Unit. invoke makes a fresh copy through create with
 * the caller's continuation before running invokeSuspend.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearStatementRunnerD extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContactRepository repository;

    public ClearStatementRunnerD(ContactRepository repository, Continuation continuation) {
        super(2,continuation);
        this.repository = repository;
    }



    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearStatementRunnerD) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearStatementRunnerD(this.repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AppDatabase database = this.repository.database;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        J0.C_2 smsThreadDao_Impl = database.clearStatementD;
        // The outer finally returns this statement through j(statement), but only after the inner
        // finally has called j() on the database. This happens on both normal and failing runs.
        O0.j statement = smsThreadDao_Impl.a();
        try {
            database_Impl.c();
            try {
                statement.b();
                // Not reached if statement.b() throws.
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
