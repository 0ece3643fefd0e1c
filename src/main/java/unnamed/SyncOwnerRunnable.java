/*
 * Runnable that does nothing when run but exposes AbstractOwnableSynchronizer's owner thread:
 * setOwnerThread records an owner through the protected setter, and toString reports the wrapped
 * task.
 */
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class SyncOwnerRunnable extends AbstractOwnableSynchronizer implements Runnable {
    public final SyncTask sync;

    public SyncOwnerRunnable(SyncTask task) {
        sync = task;
    }

    @Override
    public final void run() {
    }

    @Override
    public final String toString() {
        return sync.toString();
    }

    public static void setOwnerThread(SyncOwnerRunnable runnable, Thread thread) {
        runnable.setExclusiveOwnerThread(thread);
    }
}
