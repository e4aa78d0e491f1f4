package app.contacts;

/**
 * Executes database.clearStatementE with no bound parameters inside c() and o().
 */
public final class ClearStatementRunnerE extends u8.h_2 implements A8.p_2 {

    public final ContactRepository repository;

    public ClearStatementRunnerE(ContactRepository repository,s8.f_2 continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearStatementRunnerE) d((K8.x_2) scope, (s8.f_2) continuation)).f(o8.k_2.a);
    }

    @Override
    public final s8.f_2 d(Object obj, s8.f_2 continuation) {
        return new ClearStatementRunnerE(this.repository, continuation);
    }

    @Override
    public final Object f(Object obj) {
        u2.e_2.z(obj);
        AppDatabase database = this.repository.database;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        J0.C_2 smsThreadDao_Impl = database.clearStatementE;
        // Taking the statement before the try guarantees that the outer finally releases the same
        // statement via j(statement).
        O0.j statement = smsThreadDao_Impl.a();
        try {
            database_Impl.c();
            try {
                statement.b();
                // o() is reached only when b() returns normally. database_Impl.j() runs first on
                // every exit.
                database_Impl.o();
                return o8.k_2.a;
            } finally {
                database_Impl.j();
            }
        } finally {
            smsThreadDao_Impl.j(statement);
        }
    }
}
