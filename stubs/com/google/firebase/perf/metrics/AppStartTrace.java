// Stand-in for Firebase Performance's AppStartTrace (com.google.firebase:firebase-perf): only the
// type, as imported; no start-up trace is measured or sent.
package com.google.firebase.perf.metrics;

public class AppStartTrace {
}
