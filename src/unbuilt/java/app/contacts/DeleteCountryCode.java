/*
 * Deletes one country code through the repository's database as a task object. invoke makes a copy
 * bound to the new continuation through d, then f runs the delete and returns k_2.a.
 */
package app.contacts;

import com.melnerio.model.CountryCodeClass;

import A8.p_2;

import s8.f_2;

import u8.h_2;

import u2.e_2;

import o8.k_2;

public final class DeleteCountryCode extends h_2 implements p_2 {
    public final CountryCodeClass countryCode;
    public final ContactRepository repository;

    public DeleteCountryCode(ContactRepository contactRepository, CountryCodeClass countryCodeClass, f_2 continuation) {
        super(2, continuation);
        this.repository = contactRepository;
        this.countryCode = countryCodeClass;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new DeleteCountryCode(this.repository, this.countryCode, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        this.repository.database.deleteCountryCode(this.countryCode);
        return k_2.a;
    }

    @Override // A8.p_2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a K8.x_2 for this cast, even though d never reads it.
        return ((DeleteCountryCode) d((K8.x_2) obj, (f_2) obj2)).f(k_2.a);
    }
}
