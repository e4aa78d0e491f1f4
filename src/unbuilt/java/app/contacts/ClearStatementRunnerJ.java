package app.contacts;

/**
 * Executes database.clearStatementJ with no parameters bound, inside c() and o().
 */
public final class ClearStatementRunnerJ extends u8.h_2 implements A8.p_2 {

    public final ContactRepository dao;

    public ClearStatementRunnerJ(ContactRepository dao,s8.f_2 continuation) {
        super(2, continuation);
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearStatementRunnerJ) d((K8.x_2) scope, (s8.f_2) continuation)).f(o8.k_2.a);
    }

    @Override
    public final s8.f_2 d(Object obj, s8.f_2 continuation) {
        return new ClearStatementRunnerJ(this.dao, continuation);
    }

    @Override
    public final Object f(Object obj) {
        u2.e_2.z(obj);
        AppDatabase database = this.dao.database;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        J0.C_2 smsThreadDao_Impl = database.clearStatementJ;
        // The statement is taken before the try, so the outer finally always releases exactly this
        // object.
        O0.j statement = smsThreadDao_Impl.a();
        try {
            database_Impl.c();
            try {
                statement.b();
                // o() follows b() only on success. database_Impl.j() runs on every exit before
                // j(statement).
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
