package unnamed;

import androidx.work.impl.workers.ConstraintTrackingWorker;

/**
 * Under the lock of a {@link ConstraintTrackingWorker}, either resets the worker or
 * forwards the given {@link WorkFuture} to it, depending on the worker's state flag.
 */
public class ConstraintCheckRunnable implements Runnable {

    public final ConstraintTrackingWorker worker;
    public final WorkFuture future;

    public ConstraintCheckRunnable(ConstraintTrackingWorker worker,
            WorkFuture future) {
        this.worker = worker;
        this.future = future;
    }

    @Override
    public void run() {
        // The flag is read and acted on while holding worker.C, keeping the check and the chosen
        // action in one critical section.
        synchronized (worker.C) {
            if (worker.D) {
                worker.b();
            } else {
                worker.E.m(future);
            }
        }
    }
}
