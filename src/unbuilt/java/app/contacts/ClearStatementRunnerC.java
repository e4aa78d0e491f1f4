package app.contacts;

/**
 * Executes database.clearStatementC with no parameters bound, between c() and o().
 */
public final class ClearStatementRunnerC extends u8.h_2 implements A8.p_2 {

    public final ContactRepository repository;

    public ClearStatementRunnerC(ContactRepository repository,s8.f_2 continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearStatementRunnerC) d((K8.x_2) scope, (s8.f_2) continuation)).f(o8.k_2.a);
    }

    @Override
    public final s8.f_2 d(Object obj, s8.f_2 continuation) {
        return new ClearStatementRunnerC(this.repository, continuation);
    }

    @Override
    public final Object f(Object obj) {
        u2.e_2.z(obj);
        AppDatabase database = this.repository.database;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        J0.C_2 recentCallDao_Impl2 = database.clearStatementC;
        // a() is taken before the try, so the outer finally always returns this same statement
        // through j(statement).
        O0.j statement = recentCallDao_Impl2.a();
        try {
            database_Impl.c();
            try {
                statement.b();
                // o() runs only after b() succeeds. The inner finally calls database_Impl.j()
                // before the statement is handed back.
                database_Impl.o();
                return o8.k_2.a;
            } finally {
                database_Impl.j();
            }
        } finally {
            recentCallDao_Impl2.j(statement);
        }
    }
}
