/*
 * Adds one CountryData row through countryDataAdapter.p and hands back p's long result boxed as a
 * Long. invoke first rebinds a copy of this task to the caller's continuation via d.
 */
package app.contacts;

import com.melnerio.model.CountryData;

import A8.p_2;

import J0.v_2;

import s8.f_2;

import u8.h_2;

import u2.e_2;

import o8.k_2;

public final class InsertCountryData extends h_2 implements p_2 {
    public final CountryData countryData;
    public final ContactRepository repository;

    public InsertCountryData(ContactRepository contactRepository, CountryData countryData, f_2 continuation) {
        this.repository = contactRepository;
        this.countryData = countryData;
        super(2, continuation);
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new InsertCountryData(this.repository, this.countryData, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        AppDatabase appDatabase = this.repository.database;
        CountryData countryData = this.countryData;
        v_2 roomDatabase = appDatabase.roomDatabase;
        roomDatabase.b();
        roomDatabase.c();
        // Declared outside the try so that the value set inside it is still in scope for the
        // return after the finally block.
        long id;
        try {
            id = appDatabase.countryDataAdapter.p(countryData);
            roomDatabase.o();
        } finally {
            // Runs on the normal path and also after p or o() throws, so j() always follows c().
            roomDatabase.j();
        }
        return Long.valueOf(id);
    }

    @Override // A8.p_2
    public final Object invoke(Object obj, Object obj2) {
        return ((InsertCountryData) d((K8.x_2) obj, (f_2) obj2)).f(k_2.a);
    }
}
