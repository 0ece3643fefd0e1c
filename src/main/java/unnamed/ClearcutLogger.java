/*
 * Sends diagnostic events as serialized ClearcutEvent payloads through a shared static
 * ClearcutClient. A payload carries the app package name, the timestamp, optional extra text and
 * an exception's stack trace. The constructor queues a DispatchRunnable on the service bundle's
 * executor. logEvent waits on the shared condition variable before it reads the enabled flag and
 * the client, and it swallows any failure while logging. A lazily created shared Random is also
 * exposed.
 */
package unnamed;

import android.os.ConditionVariable;
import android.os.RemoteException;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;
import java.util.Random;

public final class ClearcutLogger {
    public final ServiceBundle services;
    /**
     * Read by logEvent only after the condition opens; unboxing a null value throws there, and the
     * outer catch drops the event.
     */
    public volatile Boolean enabled;
    public static volatile ClearcutClient clearcutClient;
    public static volatile Random random;
    public static final ConditionVariable initialized;

    public ClearcutLogger(ServiceBundle services) {
        this.services = services;
        services.executor.execute(new DispatchRunnable(this, 2));
    }

    public final void logEvent(final int eventType, int eventCode, final long timestamp, final String packageName, final Exception ex) {
        try {
            // Blocks the calling thread until the shared condition is opened, so calls made
            // earlier wait rather than return.
            ClearcutLogger.initialized.block();
            if (enabled && clearcutClient != null) {
                MessageLiteBuilder builder = ClearcutEvent.newBuilder();
                String packageName2 = this.services.context.getPackageName();
                // a built message is copied before it is modified
                if (builder.isBuilt) {
                    builder.copyOnWrite();
                    builder.isBuilt = false;
                }
                ClearcutEvent.setPackageName((ClearcutEvent)builder.instance, packageName2);
                if (builder.isBuilt) {
                    builder.copyOnWrite();
                    builder.isBuilt = false;
                }
                ClearcutEvent.setTimestamp((ClearcutEvent)builder.instance, timestamp);
                // The argument named packageName is stored as extra info, separate from the app's
                // own package name set above.
                if (packageName != null) {
                    if (builder.isBuilt) {
                        builder.copyOnWrite();
                        builder.isBuilt = false;
                    }
                    ClearcutEvent.setExtraInfo((ClearcutEvent)builder.instance, packageName);
                }
                if (ex != null) {
                    // Records both the full printed stack trace and the exception's class name.
                    StringWriter out = new StringWriter();
                    ex.printStackTrace(new PrintWriter(out));
                    String stackTrace = out.toString();
                    if (builder.isBuilt) {
                        builder.copyOnWrite();
                        builder.isBuilt = false;
                    }
                    ClearcutEvent.setStackTrace((ClearcutEvent)builder.instance, stackTrace);
                    String name = ex.getClass().getName();
                    if (builder.isBuilt) {
                        builder.copyOnWrite();
                        builder.isBuilt = false;
                    }
                    ClearcutEvent.setExceptionName((ClearcutEvent)builder.instance, name);
                }
                // Read into a local so that one client is used for the whole send, even if the
                // static field changes meanwhile.
                ClearcutClient clearcutClient = ClearcutLogger.clearcutClient;
                byte[] bytes = ((ClearcutEvent)builder.build()).toByteArray();
                Objects.requireNonNull(clearcutClient);
                while (true) {
                    // Maps event code -1 to 0 and passes other codes through; the loop body runs
                    // once and then returns.
                    if (eventCode == -1) {
                        eventCode = 0;
                    }
                    try {
                        // If the client is disabled, nothing is sent and the method returns
                        // quietly.
                        if (clearcutClient.enabled) {
                            clearcutClient.eventBuilder.setPayload(bytes);
                            clearcutClient.eventBuilder.setEventCode(eventCode);
                            clearcutClient.eventBuilder.setEventType(eventType);
                            clearcutClient.eventBuilder.setExperimentIds(null);
                            clearcutClient.eventBuilder.log();
                        }
                    }
                    catch (RemoteException ex2) {
                        // A remote failure is only logged at debug level and does not reach the
                        // caller.
                        Log.d("GASS", "Clearcut log failed", (Throwable)ex2);
                    }
                    return;
                }
            }
        }
        catch (Exception ex3) {}
    }

    /**
     * Double-checked lazy creation under the class lock; the volatile field makes the new Random
     * visible to other threads.
     */
    public static Random getRandom() {
        if (ClearcutLogger.random == null) {
            synchronized (ClearcutLogger.class) {
                if (ClearcutLogger.random == null) {
                    ClearcutLogger.random = new Random();
                }
            }
        }
        return ClearcutLogger.random;
    }

    static {
        // The client starts null, so logEvent sends nothing until it is assigned.
        ClearcutLogger.clearcutClient = null;
        initialized = new ConditionVariable();
        ClearcutLogger.random = null;
    }
}
