/*
 * Blocks for at most four seconds waiting on a PendingTask, then turns its state into a result or
 * an exception.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TaskUtils {
    public static final ExecutorService EXECUTOR = ExecutorUtils.newNamedExecutor("awaitEvenIfOnMainThread task continuation executor");

    public static <T> T awaitResult(PendingTask<T> task) throws InterruptedException, TimeoutException {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // The listener runs on EXECUTOR, so counting down the latch does not need the blocked
        // calling thread.
        task.addOnCompleteListener(EXECUTOR, new LatchCountDownListener(countDownLatch));
        // The boolean from await is ignored. The task's state is checked instead, in this order:
        // success, cancellation, failure, and otherwise timeout.
        countDownLatch.await(4L, TimeUnit.SECONDS);
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        if (task.isComplete()) {
            // A completed task that neither succeeded nor was canceled has its exception wrapped
            // in IllegalStateException.
            throw new IllegalStateException(task.getException());
        }
        throw new TimeoutException();
    }
}
