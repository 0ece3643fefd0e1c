/*
 * A completion listener that, once the source task finishes, schedules a ContinuationRunnable on
 * the given executor, passing this listener, the finished task and kind 2.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TaskContinuation<TResult, TContinuationResult> implements CompletionListener<TResult> {

  public final ResultMapper<TResult, TContinuationResult> continuation;
  public final Executor executor;
  public final ResultTask<TContinuationResult> nextTask;

  public TaskContinuation(Executor executor, ResultMapper<TResult, TContinuationResult> continuation,
                   ResultTask<TContinuationResult> nextTask) {
    this.executor = executor;
    this.continuation = continuation;
    this.nextTask = nextTask;
  }

  @Override
  public final void onComplete(final PendingTask<TResult> task) {
    // The continuation is handed to the executor instead of running on the completing thread.
    executor.execute(new ContinuationRunnable(this,task,2));
  }

}
