// Stand-in for Firebase Performance's AppStartTrace (com.google.firebase:firebase-perf): the app's
// start-up times (process start, first onCreate, onStart and onResume) and the session and
// transport the app-start trace is logged with. Nothing fills the later times on its own: each
// stays at the process-start time until set.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Timer;

public class AppStartTrace {
    private static AppStartTrace instance;

    public Timer processStartTime = new Timer();
    public Timer onCreateTime = processStartTime;
    public Timer onStartTime = processStartTime;
    public Timer onResumeTime = processStartTime;
    public PerfSession startSession = new PerfSession();
    public TransportManager transportManager = TransportManager.getInstance();

    public static synchronized AppStartTrace getInstance() {
        if (instance == null) {
            instance = new AppStartTrace();
        }
        return instance;
    }
}
