/*
 * Scheduler thread that drains a shared blocking queue of tasks once it holds a permit from the
 * scheduler's semaphore. When the queue is empty it waits up to 30 seconds and exits if the queue
 * is still empty. exit returns the permit, wakes threads waiting on the scheduler's lock and
 * clears whichever worker or network slot points at this thread. The finished flag, checked under
 * that lock, lets exit do its work once, so the explicit exit and the one in finally never release
 * two permits.
 */
package unnamed;

import android.os.Process;

import java.util.Objects;
import java.util.concurrent.BlockingQueue;

public final class WorkerThread extends Thread {
    public final Object queueLock;
    public final BlockingQueue queue;
    public boolean finished;
    public final TaskScheduler scheduler;

    public WorkerThread(TaskScheduler s, String name, BlockingQueue queue) {
        this.scheduler = s;
        this.finished = false;
        Objects.requireNonNull(queue, "null reference");
        this.queueLock = new Object();
        this.queue = queue;
        setName(name);
    }

    public final void exit() {
        synchronized (scheduler.threadLock) {
            if (!this.finished) {
                scheduler.threadSemaphore.release();
                scheduler.threadLock.notifyAll();
                TaskScheduler owner = this.scheduler;
                if (this == owner.workerThread) {
                    owner.workerThread = null;
                } else if (this == owner.networkThread) {
                    owner.networkThread = null;
                } else {
                    owner.service.logger().errors.log("Current scheduler thread is neither worker nor network");
                }
                this.finished = true;
            }
        }
    }

    public final void logInterrupted(InterruptedException interruptedException) {
        this.scheduler.service.logger().warnings.logWithCause(String.valueOf(getName()).concat(" was interrupted"), interruptedException);
    }

    @Override
    public final void run() {
        boolean acquire = false;
        // Retries after each interrupt, so the loop is only entered while holding a permit, which
        // exit later releases.
        while (!acquire) {
            try {
                scheduler.threadSemaphore.acquire();
                acquire = true;
            } catch (InterruptedException interruptedException) {
                logInterrupted(interruptedException);
            }
        }
        try {
            // The starting priority is saved so high-priority tasks run at it. Other tasks run at
            // 10, which on Android's scale, where larger numbers mean lower priority, is below the
            // default.
            int i = Process.getThreadPriority(Process.myTid());
            while (true) {
                QueuedTask queuedTask = (QueuedTask) queue.poll();
                if (queuedTask != null) {
                    Process.setThreadPriority(queuedTask.highPriority ? i:10);
                    queuedTask.run();
                } else {
                    synchronized (queueLock) {
                        // Rechecking under queueLock lets a task queued since the poll skip the
                        // 30-second wait.
                        if (queue.peek() == null) {
                            Objects.requireNonNull(scheduler);
                            try {
                                queueLock.wait(30000);
                            } catch (InterruptedException interruptedException) {
                                logInterrupted(interruptedException);
                            }
                        }
                    }
                    // The final emptiness check holds the scheduler's threadLock, the lock exit
                    // also takes, so the thread leaves only if the queue is still empty at that
                    // moment.
                    synchronized (scheduler.threadLock) {
                        if (queue.peek() == null) {
                            exit();
                            return;
                        }
                    }
                }
            }
        } finally {
            // Runs even when a task throws, so the permit and the scheduler slot are released;
            // after the normal return, the finished flag makes this call do nothing.
            this.exit();
        }
    }
}
