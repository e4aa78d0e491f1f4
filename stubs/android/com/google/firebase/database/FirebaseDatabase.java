// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), for running
// here: there is no Firebase project, so the database is one JSON tree in memory that tests can read
// (data). Values are stored as Firebase stores them: objects by their fields. Only the members the
// app calls.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public final class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public final JsonObject data = new JsonObject();

    /**
     * Needs no initialized FirebaseApp here, unlike Firebase, which then throws
     * IllegalStateException.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }
}
