/*
 * Coroutine body that passes a captured list to AppDatabase.insertAll on the repository's
 * database. The call is wrapped by c() before it, o() after it returns, and j() in a finally
 * block.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class InsertAllContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContactRepository repository;
    /**
     * Raw List. create reuses this same reference, so every copy works on the same list object.
     */
    public final List items;

    public InsertAllContinuation(ContactRepository repository,List items, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.items = items;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InsertAllContinuation) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InsertAllContinuation(this.repository, items, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AppDatabase database = this.repository.database;
        List contacts = this.items;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.c();
        try {
            // If insertAll throws, o() is not reached, but j() still runs.
            AppDatabase.insertAll(database, contacts);
            database_Impl.o();
            return Unit.INSTANCE;
        } finally {
            database_Impl.j();
        }
    }
}
