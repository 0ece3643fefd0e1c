/*
 * Marks its fixed expiry time as expired on the tracker with the flag true, then asks the host's
 * service for an update, passing a new empty AtomicReference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ExpiryRunnable implements Runnable {
    public final ExpiryTracker manager;
    public final long expiryTime;

    public ExpiryRunnable(ExpiryTracker manager, long expiryTimeMmillis) {
        this.manager = manager;
        this.expiryTime = expiryTimeMmillis;
    }

    @Override
    public final void run() {
        this.manager.onExpired(this.expiryTime, true);
        this.manager.host.getService().requestUpdate(new AtomicReference<>());
    }
}
