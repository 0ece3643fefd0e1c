// Stand-in for Firebase Performance's ApplicationProcessState (com.google.firebase:firebase-perf):
// whether a metric was recorded with the app in the foreground, background or both.
package com.google.firebase.perf.v1;

public enum ApplicationProcessState {
    APPLICATION_PROCESS_STATE_UNKNOWN,
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND
}
