/*
 * Starts one task when constructed and lets a later, matching request claim its future once. The
 * constructor submits the request's parameters, maps a success through a handler and any Exception
 * through a fallback, all on the request's executor. matchRequest gives the future to the first
 * request with an equal callback scheduler, and addListener watches a mapped view of it. Both
 * flags are guarded by the instance lock.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class TaskResultHolder {
    public final ExecutionConfig request;

    public final ResultFuture resultTask;
    @GuardedBy("this")
    public boolean consumed = false;
    @GuardedBy("this")
    public boolean finished = false;

    public TaskResultHolder(TaskContext context, TaskConfig config, ExecutionConfig request) {
        this.request = request;

        Objects.requireNonNull(config);
        TaskSource source = (TaskSource) request;
        resultTask = FragmentStackUtils.catching(
                FragmentStackUtils.transform(((TaskClient) config.client).submit(source.parameters, source.descriptor, null),
                        new TaskSuccessHandler(this, config, context, request),
                        request.getExecutor()),
                Exception.class,
                new ThrowingFunction(this, config),
                request.getExecutor());
    }

    public final synchronized ResultFuture matchRequest(ExecutionConfig other) {
        // Returns null once finished or already claimed, so at most one caller ever receives
        // resultTask.
        if (finished || consumed) return null;

        // A null scheduler on either side never matches, even when both are null.
        if (this.request.getCallbackScheduler() == null || other.getCallbackScheduler() == null
                || !this.request.getCallbackScheduler().equals(other.getCallbackScheduler()))
            return null;

        consumed = true;
        return resultTask;
    }

    public final synchronized void addListener(TaskListener listener) {
        // The listener receives resultTask's value after TaskMapper has mapped it, running on the
        // request's executor.
        ResultFuture future = FragmentStackUtils.transform(resultTask, TaskMapper.INSTANCE, request.getExecutor());

        Executor executor = request.getExecutor();
        ((AbstractResultFuture) future).addListener(
                new TaskListenerWrapper(future, listener, 3, null),
                executor);
    }
}
