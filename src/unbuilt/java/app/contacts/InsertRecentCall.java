/*
 * Inserts one RecentCall via recentCallAdapter.p inside the database's c()/o()/j() sequence and
 * returns p's long result as a Long. invoke rebuilds the task for the given continuation before
 * running f.
 */
package app.contacts;

import com.melnerio.model.RecentCall;

import A8.p_2;

import J0.v_2;

import s8.f_2;

import u8.h_2;

import u2.e_2;

import o8.k_2;

public final class InsertRecentCall extends h_2 implements p_2 {
    public final RecentCall recentCall;
    public final ContactRepository repository;

    public InsertRecentCall(ContactRepository contactRepository, RecentCall recentCall, f_2 continuation) {
        this.repository = contactRepository;
        this.recentCall = recentCall;
        super(2, continuation);
    }

    /**
     * d ignores its first argument and returns a copy in which only the continuation is new; the
     * repository and the call are shared with this instance.
     */
    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new InsertRecentCall(this.repository, this.recentCall, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        AppDatabase appDatabase = this.repository.database;
        RecentCall recentCall = this.recentCall;
        v_2 roomDatabase = appDatabase.roomDatabase;
        roomDatabase.b();
        roomDatabase.c();
        long id;
        try {
            id = appDatabase.recentCallAdapter.p(recentCall);
            roomDatabase.o();
        } finally {
            roomDatabase.j();
        }
        // If p throws, the exception leaves f after j() and this return is never reached.
        return Long.valueOf(id);
    }

    @Override // A8.p_2
    public final Object invoke(Object obj, Object obj2) {
        return ((InsertRecentCall) d((K8.x_2) obj, (f_2) obj2)).f(k_2.a);
    }
}
