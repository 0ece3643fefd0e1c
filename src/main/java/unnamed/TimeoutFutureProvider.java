/*
 * Wraps another TaskProvider: get takes the delegate's future, adds a timeout through the
 * scheduler only when timeoutMillis is positive, then passes it to FragmentStackUtils.catching
 * with Throwable.class and ExceptionMapper.INSTANCE on the default executor. getVersion passes
 * straight through.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TimeoutFutureProvider implements TaskProvider {
  public final TaskProvider delegate;
  public final long timeoutMillis;
  public final ScheduledExecutorService scheduler;

  public TimeoutFutureProvider(
      TaskProvider delegate, long timeoutMillis, ScheduledExecutorService scheduledExecutorService) {
    this.delegate = delegate;
    this.timeoutMillis = timeoutMillis;
    scheduler = scheduledExecutorService;
  }

  @Override
  public final int getVersion() {
    return delegate.getVersion();
  }

  @Override
  public final tc6 get() {
    tc6 future = delegate.get();
    long timeout = timeoutMillis;
    if (timeout > 0) {
      future = FragmentStackUtils.withTimeout(future, timeout, TimeUnit.MILLISECONDS, scheduler);
    }
    return FragmentStackUtils.catching(future, Throwable.class, ExceptionMapper.INSTANCE, DefaultSchedulerPolicy.executor);
  }
}
