// Stand-in for Firebase Performance's Timer (com.google.firebase:firebase-perf): a point in time in
// microseconds, taken when the timer is made.
package com.google.firebase.perf.util;

public class Timer {
    private final long micros;

    public Timer() {
        this(System.currentTimeMillis() * 1000L);
    }

    public Timer(long micros) {
        this.micros = micros;
    }

    /** Wall-clock time of this timer in microseconds. */
    public long getMicros() {
        return micros;
    }

    /** Microseconds from this timer to end. */
    public long getDurationMicros(Timer end) {
        return end.micros - micros;
    }
}
