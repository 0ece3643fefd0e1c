// Stand-in for Firebase Performance's PerfSession message (com.google.firebase:firebase-perf): the
// id of the session a metric was recorded in.
package com.google.firebase.perf.v1;

public final class PerfSession {
    private final String sessionId;

    public PerfSession(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
