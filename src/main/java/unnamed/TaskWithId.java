/*
 * Task provider with fixed job id 21 whose call hands a new JobCallable bound to this instance to
 * taskSource.h and returns that result.
 */
package unnamed;

public final class TaskWithId implements TaskProvider {
  public final uc6 taskSource;
  public final ConfigSource executor;

  public TaskWithId(uc6 taskSource,
             ConfigSource executor) {
    this.taskSource = taskSource;
    this.executor = executor;
  }

  @Override
  public final tc6 call() {
    return taskSource.h(new JobCallable(this,
        1));
  }

  @Override
  public final int getJobId() {
    return 21;
  }
}
