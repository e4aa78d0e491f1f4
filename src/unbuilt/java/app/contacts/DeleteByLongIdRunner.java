package app.contacts;

/**
 * Binds recordId to parameter 1 of database.deleteByLongIdStatement and executes it.
 */
public final class DeleteByLongIdRunner extends u8.h_2 implements A8.p_2 {

    public final ContactRepository repository;
    public final long recordId;

    public DeleteByLongIdRunner(ContactRepository repository,long id, s8.f_2 continuation) {
        super(2, continuation);
        this.repository = repository;
        this.recordId = id;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeleteByLongIdRunner) d((K8.x_2) scope, (s8.f_2) continuation)).f(o8.k_2.a);
    }

    @Override
    public final s8.f_2 d(Object obj, s8.f_2 continuation) {
        return new DeleteByLongIdRunner(this.repository, this.recordId, continuation);
    }

    @Override
    public final Object f(Object obj) {
        u2.e_2.z(obj);
        AppDatabase database = this.repository.database;
        long id = this.recordId;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        J0.C_2 callLogDao_Impl2 = database.deleteByLongIdStatement;
        O0.j statement = callLogDao_Impl2.a();
        // Binding precedes c(), so the value is set before the statement runs. A different id
        // needs a new runner instance.
        statement.u(1, id);
        try {
            database_Impl.c();
            try {
                statement.b();
                // o() runs only when b() returns normally.
                database_Impl.o();
                return o8.k_2.a;
            } finally {
                database_Impl.j();
            }
        } finally {
            callLogDao_Impl2.j(statement);
        }
    }
}
