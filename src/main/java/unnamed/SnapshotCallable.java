/*
 * Captures the global consent state as a ConsentSnapshot: its value read under the state's lock,
 * plus whether it is enabled, read separately afterwards.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class SnapshotCallable implements Callable {
  public static final SnapshotCallable INSTANCE = new SnapshotCallable();

  @Override
  public final Object call() {
    AppGlobals globals = AppGlobals.instance;
    ConsentState consentState = globals.consentState;
    String str;
    synchronized (consentState.lock) {
      str = consentState.value;
    }
    boolean enabled = globals.consentState.isEnabled();
    return new ConsentSnapshot(str, enabled);
  }
}
