/*
 * Passes one PurchaseTokenObject to purchaseTokenAdapter.o between the database's c() and o()
 * calls and returns k_2.a. invoke runs f on a copy that d builds for the caller's continuation.
 */
package app.contacts;

import com.melnerio.model.PurchaseTokenObject;

import A8.p_2;

import J0.v_2;

import s8.f_2;

import u8.h_2;

import u2.e_2;

import o8.k_2;

public final class UpdatePurchaseToken extends h_2 implements p_2 {
    public final PurchaseTokenObject purchaseToken;
    public final ContactRepository repository;

    public UpdatePurchaseToken(ContactRepository contactRepository, PurchaseTokenObject purchaseTokenObject, f_2 continuation) {
        this.repository = contactRepository;
        this.purchaseToken = purchaseTokenObject;
        super(2, continuation);
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new UpdatePurchaseToken(this.repository, this.purchaseToken, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        AppDatabase appDatabase = this.repository.database;
        PurchaseTokenObject purchaseToken = this.purchaseToken;
        v_2 roomDatabase = appDatabase.roomDatabase;
        // b() runs before the try block. If the adapter throws, o() is skipped, and j() in finally
        // follows even when the adapter or o() throws.
        roomDatabase.b();
        roomDatabase.c();
        try {
            appDatabase.purchaseTokenAdapter.o(purchaseToken);
            roomDatabase.o();
        } finally {
            roomDatabase.j();
        }
        return k_2.a;
    }

    @Override // A8.p_2
    public final Object invoke(Object obj, Object obj2) {
        // d ignores its first argument, but the cast still requires a K8.x_2.
        return ((UpdatePurchaseToken) d((K8.x_2) obj, (f_2) obj2)).f(k_2.a);
    }
}
