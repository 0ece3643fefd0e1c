/*
 * Runs loader work on a single background thread from LoaderThreadFactory and holds slots for a
 * failure and an IOException; isFailed reports whether failureInfo is set.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    public static final RetryPolicy RETRY_POLICY_2;
    public static final RetryPolicy RETRY_POLICY_3;
    public final ExecutorService executor;
    public FailureInfo failureInfo;
    public IOException ioException;

    public TaskExecutor() {
        int sdkInt = AndroidVersion.sdkInt;
        this.executor = Executors.newSingleThreadExecutor(new LoaderThreadFactory());
    }

    public final boolean isFailed() {
        return this.failureInfo != null;
    }

    static {
        // Two shared policies that differ only in their first argument, 2 and 3.
        RETRY_POLICY_2 = new RetryPolicy(2, -9223372036854775807L);
        RETRY_POLICY_3 = new RetryPolicy(3, -9223372036854775807L);
    }
}
