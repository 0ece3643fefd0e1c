/*
 * Shares two executors whose threads are named: a growing pool and a single-thread executor that
 * runs tasks in order.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ClientExecutors {
    /**
     * Two core threads and no real queue: the SynchronousQueue hands each task straight to a
     * thread, so a new thread is created when none is idle, and extra idle threads end after 10
     * seconds.
     */
    public static final ThreadPoolExecutor defaultExecutor =
            new ThreadPoolExecutor(2, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new NamedThreadFactory("ClientDefault"));
    public static final ExecutorService singleThreadExecutor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory("ClientSingle"));
}
