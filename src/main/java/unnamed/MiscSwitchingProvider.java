/*
 * Returns one of three values chosen by the fixed caseId: the app-open ad format, a fresh random
 * decimal string or a new executor.
 */
package unnamed;

import java.util.Objects;

public final class MiscSwitchingProvider implements Supplier3 {
  
  public final int caseId;

  public MiscSwitchingProvider(int caseId) {
    this.caseId = caseId;
  }

  @Override
  public final Object get() {
    switch (caseId) {
      case 0:
        return AdFormat.APP_OPEN;
      case 1:
        // Non-negative random number as a string
        String mainThreadIdString =
            String.valueOf(ClientSingletons.instance.random.nextInt() & Integer.MAX_VALUE);
        Objects.requireNonNull(
            mainThreadIdString, "Cannot return null from a non-@Nullable @Provides method");
        return mainThreadIdString;
      default:
        // Any caseId other than 0 or 1 lands here and builds a new executor on every call.
        ListeningExecutor sequentialInitExecutor =  ExecutorFactory.newExecutor();
        Objects.requireNonNull(
            sequentialInitExecutor, "Cannot return null from a non-@Nullable @Provides method");
        return sequentialInitExecutor;
    }
  }
}
