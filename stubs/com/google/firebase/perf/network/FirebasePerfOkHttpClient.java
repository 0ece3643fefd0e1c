// Stand-in for Firebase Performance's OkHttp instrumentation (com.google.firebase:firebase-perf):
// network metrics are not collected or sent.
package com.google.firebase.perf.network;

public class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    /** Records nothing: there is no performance backend. */
    public static void sendNetworkMetric(Object response, Object metricBuilder, long startTimeMicros,
            long endTimeMicros) {
    }
}
