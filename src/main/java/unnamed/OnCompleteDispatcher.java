/*
 * Reacts only to tasks that ended neither successfully nor by cancellation, scheduling a
 * TaskCallbackRunnable on the given executor while a failure listener is still attached.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class OnCompleteDispatcher<TResult> implements TaskListener<TResult> {

    public final Executor executor;
    @GuardedBy(value = "mLock")
    @Nullable
    public OnFailureListener listener;
    public final Object lock = new Object();

    public OnCompleteDispatcher(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        // The listener field is guarded by this lock, so the null check is made inside it; with no
        // listener, nothing is scheduled.
        synchronized (lock) {
            if (this.listener == null) return;
        }

        executor.execute(new TaskCallbackRunnable(this, task, 5));
    }
}
