package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short jobs off the UI thread on one shared pool.
 */
public final class ThreadHelper {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadHelper() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Same as execute. */
    public static void run(Runnable runnable) {
        execute(runnable);
    }
}
