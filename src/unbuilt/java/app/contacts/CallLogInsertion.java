package app.contacts;

import com.melnerio.model.CallLog;

/**
 * Hands one CallLog to database.callLogDao.n inside the c/o/j sequence.
 */
public final class CallLogInsertion extends u8.h_2 implements A8.p_2 {

    public final ContactRepository repository;
    public final CallLog callLog;

    public CallLogInsertion(ContactRepository repository, CallLog callLog, s8.f_2 continuation) {
        super(2, continuation);
        this.repository = repository;
        this.callLog = callLog;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are cast unchecked, so anything other than K8.x_2 and s8.f_2 throws
        // ClassCastException.
        return ((CallLogInsertion) d((K8.x_2) obj, (s8.f_2) obj2)).f(o8.k_2.a);
    }

    @Override
    public final s8.f_2 d(Object obj, s8.f_2 continuation) {
        // Each call builds a new instance with its own continuation. repository and callLog are the same
        // references.
        return new CallLogInsertion(this.repository, this.callLog, continuation);
    }

    @Override
    public final Object f(Object obj) {
        u2.e_2.z(obj);
        AppDatabase database = this.repository.database;
        CallLog callLog = this.callLog;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        database_Impl.c();
        try {
            database.callLogDao.n(callLog);

            // o() is reached only if n(callLog) returns normally. The finally runs j() on every
            // exit, including a throw.
            database_Impl.o();
            return o8.k_2.a;
        } finally {
            database_Impl.j();
        }
    }
}
