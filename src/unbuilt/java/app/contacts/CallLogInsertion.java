/*
 * Runs as the body of a coroutine that hands one CallLog to the call-log DAO of the repository's
 * database. invoke builds a fresh copy through create with the caller's continuation and runs
 * invokeSuspend at once. invokeSuspend calls b() and c() on the Room database, then the DAO, then
 * o(), and calls j() in a finally block.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.melnerio.model.CallLog;

public final class CallLogInsertion extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContactRepository repository;
    public final CallLog callLog;

    public CallLogInsertion(ContactRepository repository, CallLog callLog, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.callLog = callLog;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are cast unchecked, so anything other than CoroutineScope and Continuation throws
        // ClassCastException.
        return ((CallLogInsertion) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call builds a new instance with its own continuation. repository and callLog are the same
        // references.
        return new CallLogInsertion(this.repository, this.callLog, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the exception if the value passed in is a failed Result, before any database
        // work starts.
        ResultKt.throwOnFailure(obj);
        AppDatabase database = this.repository.database;
        CallLog callLog = this.callLog;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        database_Impl.c();
        try {
            database.callLogDao.n(callLog);

            // Reached only when n() returns normally. If n() throws, o() is skipped, but the
            // finally block still runs j().
            database_Impl.o();
            return Unit.INSTANCE;
        } finally {
            database_Impl.j();
        }
    }
}
