/*
 * Works as a reusable latch: signal sets the flag and wakes all waiters, await blocks until the
 * flag is set, and consume reads the flag and clears it.
 */
package unnamed;

public final class SignalGate {
  public boolean signaled;
  public final LockDefaults callback;

  public SignalGate(LockDefaults callback) {
    this.callback = callback;
  }

  public final synchronized void await() {
    boolean wasInterrupted = false;
    // The loop keeps waiting after spurious wakeups. An interrupt is remembered but does not end
    // the wait.
    while (!signaled) {
      try {
        wait();
      } catch (InterruptedException e) {
        wasInterrupted = true;
      }
    }

    if (wasInterrupted) {
      // Restore the interrupt status.
      Thread.currentThread().interrupt();
    }
  }

  public final synchronized boolean consume() {
    boolean wasSignaled = signaled;
    signaled = false;
    return wasSignaled;
  }

  public final synchronized boolean signal() {
    if (signaled) {
      return false;
    }
    signaled = true;
    notifyAll();
    return true;
  }
}
