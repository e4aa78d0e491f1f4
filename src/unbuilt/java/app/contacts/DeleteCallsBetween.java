/*
 * Coroutine body that runs the statement from database.deleteBetweenStatement with two long values
 * taken from the constructor. The values are handed to the statement with u() at positions 1 and
 * 2. Then b() runs between the database's c() and o(). j() on the database and j(statement) on the
 * holder run in nested finally blocks, in that order.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteCallsBetween extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContactRepository repository;
    public final long fromTime;
    public final long toTime;

    /**
     * The third argument is stored as toTime. create passes fromTime and toTime back in the same
     * order, so copies keep both values in their places.
     */
    public DeleteCallsBetween(ContactRepository repository,long fromTime,long endTime,Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.fromTime = fromTime;
        this.toTime = endTime;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeleteCallsBetween) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteCallsBetween(this.repository,
                this.fromTime, this.toTime, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AppDatabase database = this.repository.database;
        long fromTime = this.fromTime;
        long endTime = this.toTime;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        J0.C_2 callLogDao_Impl2 = database.deleteBetweenStatement;
        O0.j statement = callLogDao_Impl2.a();
        // These calls come before the try blocks, so if one of them throws, the statement is not
        // handed back through j(statement).
        statement.u(1, fromTime);
        statement.u(2, endTime);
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
            callLogDao_Impl2.j(statement);
        }
    }
}
