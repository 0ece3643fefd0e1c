// Stand-in for Firebase Performance's TransportManager (com.google.firebase:firebase-perf): there
// is no performance backend, so logged metrics are only written to the Android log, off the
// caller's thread.
package com.google.firebase.perf.transport;

import android.util.Log;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.TraceMetric;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransportManager {
    private static final TransportManager INSTANCE = new TransportManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TransportManager getInstance() {
        return INSTANCE;
    }

    public void log(final TraceMetric metric, final ApplicationProcessState state) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d("FirebasePerformance", "trace " + metric.getName() + " " + metric.getDurationUs()
                        + "us, " + metric.getSubtracesList().size() + " subtraces, " + state);
            }
        });
    }
}
