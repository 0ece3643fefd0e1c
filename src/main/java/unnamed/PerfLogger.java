/*
 * Holds a single process-wide logger that writes to Android Log under one fixed tag, and starts
 * disabled. getInstance creates the instance lazily with double-checked locking. The constructor
 * gets the shared LogBackend under a lock on LogBackend.class, creating it on first use. The
 * format variants call String.format only when enabled, so while disabled they skip the formatting
 * work, and a mismatched format string throws only when logging is on.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * A wrapper around Android Logger
 */
public class PerfLogger {

    /**
     * This field is volatile so that a thread seeing a non-null instance outside the lock also
     * sees it fully constructed.
     */
    public static volatile PerfLogger instance;

    public final LogBackend logger;

    // Messages are only written while this is set.
    public boolean enabled;

    public PerfLogger() {
        enabled = false;
        LogBackend backend;
        synchronized (LogBackend.class) {
            if (LogBackend.instance == null) {
                LogBackend.instance = new LogBackend();
            }
            backend = LogBackend.instance;
        }
        logger = backend;
    }

    public static PerfLogger getInstance() {
        if (instance == null) {
            synchronized (PerfLogger.class) {
                if (instance == null) {
                    instance = new PerfLogger();
                }
            }
        }
        return instance;
    }

    public void debug(String logMsg) {
        if (enabled) {
            Log.d("FirebasePerformance", logMsg);
        }
    }

    public void debugFormat(String logMsg, Object... args) {
        if (enabled) {
            // Locale.ENGLISH keeps digits and decimal marks the same whatever the device locale
            // is.
            String message = String.format(Locale.ENGLISH, logMsg, args);
            Log.d("FirebasePerformance", message);
        }
    }

    public void errorFormat(String logMsg, Object... args) {
        if (enabled) {
            String message = String.format(Locale.ENGLISH, logMsg, args);
            Log.e("FirebasePerformance", message);
        }
    }

    public void infoFormat(String logMsg, Object... args) {
        if (enabled) {
            String message = String.format(Locale.ENGLISH, logMsg, args);
            Log.i("FirebasePerformance", message);
        }
    }

    public void warn(String logMsg) {
        if (enabled) {
            Log.w("FirebasePerformance", logMsg);
        }
    }

    public void warnFormat(String logMsg, Object... args) {
        if (enabled) {
            String message = String.format(Locale.ENGLISH, logMsg, args);
            Log.w("FirebasePerformance", message);
        }
    }
}
