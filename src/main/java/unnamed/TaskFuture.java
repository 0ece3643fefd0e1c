/*
 * Describes an asynchronous task as a chain of future stages tied to a runner, key and input
 * future. catching, addCallback, onFailure, transform, transformWith and timeout each return a new
 * TaskFuture that wraps resultFuture in one more stage and keeps the other fields. submit() turns
 * the finished chain into a TrackedTask, reports it to the runner's monitor, links it to
 * inputFuture and attaches a result callback.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class TaskFuture {
    public final Object key;
    public final TaskRunner runner;
    public final String name;
    public final ChainedFuture inputFuture;
    public final List dependencies;
    public final ChainedFuture resultFuture;

    public TaskFuture(TaskRunner runner, Object key, String str, ChainedFuture inputFuture, List list, ChainedFuture resultFuture) {
        this.runner = runner;
        this.key = key;
        this.name = str;
        this.inputFuture = inputFuture;
        this.dependencies = list;
        this.resultFuture = resultFuture;
    }

    public TaskFuture(TaskRunner runner, Object key, ChainedFuture inputFuture, List list, ChainedFuture resultFuture) {
        this(runner, key, null, inputFuture, list, resultFuture);
    }

    public final TrackedTask submit() {
        Object key2 = this.key;
        String str2 = this.name;
        String defaultTag = str2;
        // Without an explicit name, the tag comes from the key. The key must then be a TaskKey, or
        // this cast throws ClassCastException.
        if (str2 == null) {
            defaultTag = ((TaskKey) key2).name;
        }
        TrackedTask task = new TrackedTask(key2, defaultTag, this.resultFuture);
        this.runner.monitor.onTaskCreated(task);
        // Both listeners run on TaskExecutors.immediate rather than runner.executor.
        this.inputFuture.addListener(new TaskLinkRunnable(this, task, 2), TaskExecutors.immediate);
        task.addListener(new CallbackRunnable(task, new TaskResultCallback(this, task, 2), 3, null), TaskExecutors.immediate);
        return task;
    }

    public final TaskFuture catching(Class cls, ExceptionMapper mapper) {
        return new TaskFuture(this.runner, this.key, this.name, this.inputFuture, this.dependencies, FragmentStackUtils.catching(this.resultFuture, cls, mapper, this.runner.executor));
    }

    public final TaskFuture addCallback(ChainedFuture chainedFuture) {
        // This stage uses the immediate executor, while onFailure and transform run their mappers
        // on runner.executor.
        return transformWith(new FutureMapper(chainedFuture, 1), TaskExecutors.immediate);
    }

    public final TaskFuture onFailure(ResultFunction failureCallback) {
        return transformWith(new FunctionMapper(failureCallback, 1), this.runner.executor);
    }

    public final TaskFuture transform(ExceptionMapper mapper) {
        return transformWith(mapper, this.runner.executor);
    }

    public final TaskFuture transformWith(ExceptionMapper mapper, Executor executor) {
        return new TaskFuture(this.runner, this.key, this.name, this.inputFuture, this.dependencies, FragmentStackUtils.transform(this.resultFuture, mapper, executor));
    }

    public final TaskFuture timeout(long j, TimeUnit timeUnit) {
        // The timeout is scheduled on runner.scheduler and applies only to the chain built so far.
        return new TaskFuture(this.runner, this.key, this.name, this.inputFuture, this.dependencies, FragmentStackUtils.withTimeout(this.resultFuture, j, timeUnit, this.runner.scheduler));
    }
}
