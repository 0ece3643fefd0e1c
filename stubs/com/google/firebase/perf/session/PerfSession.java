// Stand-in for Firebase Performance's session holder (com.google.firebase:firebase-perf): a random
// session id that build() turns into the PerfSession message metrics carry.
package com.google.firebase.perf.session;

import java.util.UUID;

public class PerfSession {
    private final String sessionId;

    public PerfSession() {
        this(UUID.randomUUID().toString().replace("-", ""));
    }

    public PerfSession(String sessionId) {
        this.sessionId = sessionId;
    }

    public String sessionId() {
        return sessionId;
    }

    public com.google.firebase.perf.v1.PerfSession build() {
        return new com.google.firebase.perf.v1.PerfSession(sessionId);
    }
}
