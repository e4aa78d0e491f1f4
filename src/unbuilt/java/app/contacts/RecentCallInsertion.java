package app.contacts;

import com.melnerio.model.RecentCall;

/**
 * Hands one RecentCall to database.recentCallDao.n between c() and o().
 */
public final class RecentCallInsertion extends u8.h_2 implements A8.p_2 {

    public final ContactRepository repository;
    public final RecentCall recentCall;

    public RecentCallInsertion(ContactRepository repository,
                               RecentCall recentCall,
                               s8.f_2 continuation) {
        super(2, continuation);
        this.repository = repository;
        this.recentCall = recentCall;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The casts are unchecked, so wrong argument types throw ClassCastException before any
        // database work.
        return ((RecentCallInsertion) d((K8.x_2) scope, (s8.f_2) continuation)).f(o8.k_2.a);
    }

    @Override
    public final s8.f_2 d(Object obj, s8.f_2 continuation) {
        // A new instance per call keeps continuations apart. The RecentCall itself is the same
        // reference.
        return new RecentCallInsertion(this.repository, this.recentCall, continuation);
    }

    @Override
    public final Object f(Object obj) {
        u2.e_2.z(obj);
        AppDatabase database = this.repository.database;
        RecentCall recentCallClass = this.recentCall;

        J0.v_2 database_Impl = database.roomDatabase;
        database_Impl.b();
        database_Impl.c();
        try {
            database.recentCallDao.n(recentCallClass);
            // o() runs only when n returns normally. j() in the finally runs on every exit path.
            database_Impl.o();
            return o8.k_2.a;
        } finally {
            database_Impl.j();
        }
    }
}
