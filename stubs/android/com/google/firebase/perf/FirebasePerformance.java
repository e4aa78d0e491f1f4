// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), for running here:
// there is no Firebase project, so traces are kept in memory, in order, for tests to read. Only the
// members the app calls.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.List;

public final class FirebasePerformance {
    private static final FirebasePerformance instance = new FirebasePerformance();

    public final List<Trace> traces = new ArrayList<>();

    public static FirebasePerformance getInstance() {
        return instance;
    }

    public synchronized Trace newTrace(String name) {
        Trace trace = new Trace(name);
        traces.add(trace);
        return trace;
    }
}
