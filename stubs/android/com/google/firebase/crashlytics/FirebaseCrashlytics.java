// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), for running here: there
// is no Firebase project, so recorded exceptions are kept in memory, in order, for tests to read. Only
// the members the app calls.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public final List<Throwable> exceptions = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public synchronized void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }
}
