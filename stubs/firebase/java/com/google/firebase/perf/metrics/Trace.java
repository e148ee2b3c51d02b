/*
 * Stand-in for Firebase Performance Monitoring's Trace (not served by the package registry): a
 * named stopwatch kept on this device.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class Trace {
    private final String name;
    private long startedAt = -1;
    private long duration = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startedAt >= 0) {
            duration = SystemClock.elapsedRealtime() - startedAt;
        }
    }

    @Override
    public String toString() {
        return name + ": " + duration + " ms";
    }
}
