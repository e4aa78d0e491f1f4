/*
 * Either inserts or deletes country codes, depending on mode. With mode above zero, f passes the
 * inserted list to AppDatabase.insertCountryCodes between the database's c() and o(), with j() in
 * finally. With zero or a negative mode, it walks codes and calls deleteCountryCode for each
 * entry. invoke runs f on a copy made by d and returns k_2.a whatever f returns.
 */
package app.contacts;

import com.melnerio.model.CountryCodeClass;

import java.util.ArrayList;
import java.util.Iterator;

import A8.p_2;

import J0.v_2;

import s8.f_2;

import u8.h_2;

import u2.e_2;

import o8.k_2;

public final class ReplaceCountryCodes extends h_2 implements p_2 {
    public final ArrayList codes;
    public final ArrayList inserted;
    /**
     * Any value above zero selects insertion; zero and negative values select deletion.
     */
    public final int mode;
    public final ContactRepository repository;

    public ReplaceCountryCodes(int mode, ContactRepository contactRepository, ArrayList arrayList, ArrayList arrayList2, f_2 continuation) {
        this.mode = mode;
        this.repository = contactRepository;
        this.inserted = arrayList;
        this.codes = arrayList2;
        super(2, continuation);
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new ReplaceCountryCodes(this.mode, this.repository, this.inserted, this.codes, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        int mode = this.mode;
        ContactRepository contactRepository = this.repository;
        if (mode > 0) {
            AppDatabase appDatabase = contactRepository.database;
            ArrayList inserted = this.inserted;
            v_2 roomDatabase = appDatabase.roomDatabase;
            roomDatabase.c();
            try {
                AppDatabase.insertCountryCodes(appDatabase, inserted);
                roomDatabase.o();
            } finally {
                roomDatabase.j();
            }
        } else {
            // Each delete is a separate call with no surrounding c()/o()/j(); if one throws, the
            // codes after it are left in place.
            Iterator it = this.codes.iterator();
            while (it.hasNext()) {
                CountryCodeClass countryCodeClass = (CountryCodeClass) it.next();
                countryCodeClass.setCode(countryCodeClass.getCode());
                contactRepository.database.deleteCountryCode(countryCodeClass);
            }
        }
        return k_2.a;
    }

    @Override // A8.p_2
    public final Object invoke(Object obj, Object obj2) {
        ReplaceCountryCodes replaceCountryCodes = (ReplaceCountryCodes) d((K8.x_2) obj, (f_2) obj2);
        k_2 unit = k_2.a;
        replaceCountryCodes.f(unit);
        return unit;
    }
}
