/*
 * Inserts one call log through the database's callLogAdapter and returns the long from p boxed as
 * a Long. invoke first copies the task onto the given continuation through d, then runs f.
 */
package app.contacts;

import com.melnerio.model.CallLog;

import A8.p_2;

import J0.v_2;

import s8.f_2;

import u8.h_2;

import u2.e_2;

import o8.k_2;

public final class InsertCallLog extends h_2 implements p_2 {
    public final CallLog callLog;
    public final ContactRepository repository;

    public InsertCallLog(ContactRepository contactRepository, CallLog callLog, f_2 continuation) {
        this.repository = contactRepository;
        this.callLog = callLog;
        super(2, continuation);
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new InsertCallLog(this.repository, this.callLog, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        AppDatabase appDatabase = this.repository.database;
        CallLog callLog = this.callLog;
        v_2 roomDatabase = appDatabase.roomDatabase;
        // b() is called first, then p runs between c() and o(); j() sits in finally, so it runs
        // even when p throws.
        roomDatabase.b();
        roomDatabase.c();
        long id;
        try {
            id = appDatabase.callLogAdapter.p(callLog);
            roomDatabase.o();
        } finally {
            roomDatabase.j();
        }
        // Reached only when p returns normally; if p throws, the exception leaves f after j() and
        // nothing is returned.
        return Long.valueOf(id);
    }

    @Override // A8.p_2
    public final Object invoke(Object obj, Object obj2) {
        return ((InsertCallLog) d((K8.x_2) obj, (f_2) obj2)).f(k_2.a);
    }
}
