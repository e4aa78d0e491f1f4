package app.contacts;

/**
 * Executes database.clearStatementD with nothing bound, wrapped in c() and o().
 */
public final class ClearStatementRunnerD extends u8.h_2 implements A8.p_2 {

    public final ContactRepository repository;

    public ClearStatementRunnerD(ContactRepository repository, s8.f_2 continuation) {
        super(2,continuation);
        this.repository = repository;
    }



    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearStatementRunnerD) d((K8.x_2) scope, (s8.f_2) continuation)).f(o8.k_2.a);
    }

    @Override
    public final s8.f_2 d(Object obj, s8.f_2 continuation) {
        return new ClearStatementRunnerD(this.repository, continuation);
    }

    @Override
    public final Object f(Object obj) {
        u2.e_2.z(obj);
        AppDatabase database = this.repository.database;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        J0.C_2 smsThreadDao_Impl = database.clearStatementD;
        // The statement comes from a() outside the try, so j(statement) in the outer finally
        // receives exactly that object.
        O0.j statement = smsThreadDao_Impl.a();
        try {
            database_Impl.c();
            try {
                statement.b();
                // o() follows b() only on success. database_Impl.j() runs before the statement is
                // released.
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
