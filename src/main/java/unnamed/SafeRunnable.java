/*
 * Base for background tasks tied to a HealthApp host: run skips doWork once the host is stopped
 * and turns an Exception from doWork into a host error report followed by onCancelled.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public abstract class SafeRunnable implements Runnable {
    public final HealthApp host;
    public final long startTimeMillis;
    public final long startElapsedMillis;
    public final boolean reportErrors;

    public SafeRunnable(HealthApp host, boolean reportErrors) {
        this.host = host;
        Objects.requireNonNull(host);
        // Creation time is captured both as wall-clock time and as elapsed realtime since boot.
        this.startTimeMillis = System.currentTimeMillis();
        this.startElapsedMillis = SystemClock.elapsedRealtime();
        this.reportErrors = reportErrors;
    }

    public abstract void doWork();

    public void onCancelled() {}

    @Override
    public final void run() {
        if (host.stopped) {
            onCancelled();
            return;
        }
        try {
            doWork();
        } catch (Exception e) {
            host.reportError(e, false, reportErrors);
            onCancelled();
        }
    }
}
