/*
 * Writes one SpeedDialClass through speedDialAdapter.o within the database's b(), c(), o(), j()
 * sequence and returns k_2.a. invoke hands the task to f after d copies it onto the new
 * continuation.
 */
package app.contacts;

import com.melnerio.model.SpeedDialClass;

import A8.p_2;

import J0.v_2;

import s8.f_2;

import u8.h_2;

import u2.e_2;

import o8.k_2;

public final class UpdateSpeedDial extends h_2 implements p_2 {
    public final ContactRepository repository;
    public final SpeedDialClass speedDial;

    public UpdateSpeedDial(ContactRepository contactRepository, SpeedDialClass speedDialClass, f_2 continuation) {
        this.repository = contactRepository;
        this.speedDial = speedDialClass;
        super(2, continuation);
    }

    /**
     * The copy shares the repository and the speed dial entry with this instance; only the
     * continuation changes.
     */
    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new UpdateSpeedDial(this.repository, this.speedDial, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        AppDatabase appDatabase = this.repository.database;
        SpeedDialClass speedDial = this.speedDial;
        v_2 roomDatabase = appDatabase.roomDatabase;
        roomDatabase.b();
        roomDatabase.c();
        try {
            appDatabase.speedDialAdapter.o(speedDial);
            // Skipped if the adapter throws, while j() below still runs.
            roomDatabase.o();
        } finally {
            roomDatabase.j();
        }
        return k_2.a;
    }

    @Override // A8.p_2
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateSpeedDial) d((K8.x_2) obj, (f_2) obj2)).f(k_2.a);
    }
}
