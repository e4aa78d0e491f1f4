/*
 * Writes one CountryStates value through countryStatesAdapter.o and returns k_2.a. invoke first
 * makes a copy bound to the given continuation through d, then runs f on it.
 */
package app.contacts;

import com.melnerio.model.CountryStates;

import A8.p_2;

import J0.v_2;

import s8.f_2;

import u8.h_2;

import u2.e_2;

import o8.k_2;

public final class UpdateCountryStates extends h_2 implements p_2 {
    public final CountryStates countryStates;
    public final ContactRepository repository;

    public UpdateCountryStates(ContactRepository contactRepository, CountryStates countryStates, f_2 continuation) {
        this.repository = contactRepository;
        this.countryStates = countryStates;
        super(2, continuation);
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new UpdateCountryStates(this.repository, this.countryStates, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        AppDatabase appDatabase = this.repository.database;
        CountryStates countryStates = this.countryStates;
        v_2 roomDatabase = appDatabase.roomDatabase;
        // b() comes before c(); the adapter call and o() run inside the try, and j() in finally
        // runs whether or not they throw.
        roomDatabase.b();
        roomDatabase.c();
        try {
            appDatabase.countryStatesAdapter.o(countryStates);
            roomDatabase.o();
        } finally {
            roomDatabase.j();
        }
        // Any exception from the adapter propagates after j(), so this return is reached only on
        // success.
        return k_2.a;
    }

    @Override // A8.p_2
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateCountryStates) d((K8.x_2) obj, (f_2) obj2)).f(k_2.a);
    }
}
