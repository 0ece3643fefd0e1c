/*
 * Builds one of eight objects chosen by caseId from its primary provider and, in some cases, from
 * secondary. The three-argument constructor takes the case id; the two-argument one fixes case 7,
 * which reaches the default branch. Five cases pair a trigger from primary with an executor in a
 * new ListenerRegistration. Cases 1, 4, 5 and 6 use DefaultSchedulerPolicy.defaultExecutor, while
 * case 2 takes its executor from secondary.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

public final class SwitchingProvider implements Supplier3 {
  public final int caseId;
  public final Provider primary;
  /**
   * Typed as Object so it can hold either a Provider or the ViewComponents from the two-argument
   * constructor; cases 0, 2 and 3 cast it to Provider.
   */
  public final Object secondary;

  public SwitchingProvider(Provider provider1, Provider provider2, int id) {
    this.caseId = id;
    this.primary = provider1;
    this.secondary = provider2;
  }

  public SwitchingProvider(ViewComponents viewComponents, Provider provider2) {
    // Case 7 is served by the default branch, which reads only primary.
    this.caseId = 7;
    this.secondary = viewComponents;
    this.primary = provider2;
  }

  // Creates the object selected by caseId
  @Override
  public final Object get() {
    switch (caseId) {
      case 0:
        // Here primary must also implement ContextSupplier; the context is taken from it directly,
        // not through get().
        Context context = ((ContextSupplier) primary).getContext();
        ContextService provider = (ContextService) ((Provider) secondary).get();
        return new ContextBoundService(context, provider);

      case 1:
        ResultCheckTrigger trigger = (ResultCheckTrigger) primary.get();
        ListeningExecutor executor = DefaultSchedulerPolicy.defaultExecutor;
        // Guards the shared static executor, throwing NullPointerException with this message if it
        // is null.
        Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
        return new ListenerRegistration(trigger, executor);

      case 2:
        ProvidedTrigger providedTrigger = (ProvidedTrigger) primary.get();
        Executor executorProvider = (Executor) ((Provider) secondary).get();
        return new ListenerRegistration(providedTrigger, executorProvider);

      case 3:
        CompositeSource compositeSource = (CompositeSource) primary.get();
        CompositeTarget compositeTarget = (CompositeTarget) ((Provider) secondary).get();
        return new CompositeTrigger(compositeSource, compositeTarget);

      case 4:
        BackgroundTrigger backgroundTrigger = (BackgroundTrigger) primary.get();
        ListeningExecutor backgroundExec = DefaultSchedulerPolicy.defaultExecutor;
        Objects.requireNonNull(backgroundExec, "Cannot return null from a non-@Nullable @Provides method");
        return new ListenerRegistration(backgroundTrigger, backgroundExec);

      case 5:
        AccelerationTrigger acceleraTrigger = (AccelerationTrigger) primary.get();
        ListeningExecutor accExec = DefaultSchedulerPolicy.defaultExecutor;
        Objects.requireNonNull(accExec, "Cannot return null from a non-@Nullable @Provides method");
        return new ListenerRegistration(acceleraTrigger, accExec);

      case 6:
        IdTrigger idTrigger = (IdTrigger) primary.get();
        ListeningExecutor idExec = DefaultSchedulerPolicy.defaultExecutor;
        Objects.requireNonNull(idExec, "Cannot return null from a non-@Nullable @Provides method");
        return new ListenerRegistration(idTrigger, idExec);

      default:
        SingletonTrigger singletonTrigger = (SingletonTrigger) primary.get();
        // Wraps a single registration on the alternate executor in an immutable one-element set.
        Set singleSet = Collections.singleton(
            new ListenerRegistration(singletonTrigger, DefaultSchedulerPolicy.alternateExecutor));
        Objects.requireNonNull(singleSet, "Cannot return null from a non-@Nullable @Provides method");
        return singleSet;
    }
  }
}
