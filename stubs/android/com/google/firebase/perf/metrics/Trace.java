// Stand-in for Firebase Performance's Trace (com.google.firebase:firebase-perf): records when it was
// started and stopped. Only the members the app calls.
package com.google.firebase.perf.metrics;

public final class Trace {
    public final String name;
    public long startTime;
    public long stopTime;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        stopTime = System.currentTimeMillis();
    }
}
