package app.contacts;

import java.util.List;

/**
 * Passes the whole items list to AppDatabase.insertAll within one c()/o()/j() sequence.
 */
public final class InsertAllContinuation extends u8.h_2 implements A8.p_2 {

    public final ContactRepository repository;
    public final List items;

    public InsertAllContinuation(ContactRepository repository,List items, s8.f_2 continuation) {
        super(2, continuation);
        this.repository = repository;
        this.items = items;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InsertAllContinuation) d((K8.x_2) scope, (s8.f_2) continuation)).f(o8.k_2.a);
    }

    @Override
    public final s8.f_2 d(Object obj, s8.f_2 continuation) {
        // The same list reference is passed on, so changes to it before f runs are seen by
        // insertAll.
        return new InsertAllContinuation(this.repository, items, continuation);
    }

    @Override
    public final Object f(Object obj) {
        u2.e_2.z(obj);
        AppDatabase database = this.repository.database;
        List contacts = this.items;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.c();
        try {
            AppDatabase.insertAll(database, contacts);
            // o() is reached only if insertAll finishes without throwing. j() in the finally runs
            // on every exit.
            database_Impl.o();
            return o8.k_2.a;
        } finally {
            database_Impl.j();
        }
    }
}
