/*
 * Provides two shared executors. One posts each command to the main thread's looper to run later
 * in posting order; the other runs the command at once on the calling thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ThreadExecutors {
    public static final Executor mainThreadExecutor;
    public static final Executor directExecutor;
    static {

        mainThreadExecutor = new Executor() {
            public final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                // post queues the command and returns immediately, so a command posted from the
                // main thread runs only after the current message finishes.
                handler.post(command);
            }
        };

        directExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };

    }
}
