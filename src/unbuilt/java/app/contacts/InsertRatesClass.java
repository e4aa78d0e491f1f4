/*
 * Stores one RatesClass through ratesAdapter.p. It discards p's result and returns k_2.a, and
 * invoke first makes a copy tied to the new continuation using d.
 */
package app.contacts;

import com.melnerio.model.RatesClass;

import A8.p_2;

import J0.v_2;

import s8.f_2;

import u8.h_2;

import u2.e_2;

import o8.k_2;

public final class InsertRatesClass extends h_2 implements p_2 {
    public final ContactRepository repository;
    public final RatesClass rates;

    public InsertRatesClass(ContactRepository contactRepository, RatesClass ratesClass, f_2 continuation) {
        this.repository = contactRepository;
        this.rates = ratesClass;
        super(2, continuation);
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new InsertRatesClass(this.repository, this.rates, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        AppDatabase appDatabase = this.repository.database;
        RatesClass rates = this.rates;
        v_2 roomDatabase = appDatabase.roomDatabase;
        // The order is b(), c(), then p and o() inside the try; if p throws, o() is skipped but
        // j() still runs.
        roomDatabase.b();
        roomDatabase.c();
        try {
            appDatabase.ratesAdapter.p(rates);
            roomDatabase.o();
        } finally {
            roomDatabase.j();
        }
        return k_2.a;
    }

    @Override // A8.p_2
    public final Object invoke(Object obj, Object obj2) {
        // The cast requires a K8.x_2 as the first argument, although d never reads it.
        return ((InsertRatesClass) d((K8.x_2) obj, (f_2) obj2)).f(k_2.a);
    }
}
