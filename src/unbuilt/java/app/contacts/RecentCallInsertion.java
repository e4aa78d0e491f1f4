/*
 * Coroutine body that passes one RecentCall to recentCallDao.n on the repository's database.
 * invoke makes a fresh copy through create with the caller's continuation and runs invokeSuspend.
 * invokeSuspend calls b() and c(), then the DAO, then o(), and runs j() in a finally block.
 */
package app.contacts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.melnerio.model.RecentCall;

public final class RecentCallInsertion extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContactRepository repository;
    public final RecentCall recentCall;

    public RecentCallInsertion(ContactRepository repository,
                               RecentCall recentCall,
                               Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.recentCall = recentCall;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RecentCallInsertion) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RecentCallInsertion(this.repository, this.recentCall, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed Result resumed into this body is rethrown here, before the database is touched.
        ResultKt.throwOnFailure(obj);
        AppDatabase database = this.repository.database;
        RecentCall recentCallClass = this.recentCall;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        database_Impl.c();
        try {
            database.recentCallDao.n(recentCallClass);
            // Reached only when n() returns. On a throw, the finally block still calls j().
            database_Impl.o();
            return Unit.INSTANCE;
        } finally {
            database_Impl.j();
        }
    }
}
