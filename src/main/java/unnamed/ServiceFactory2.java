/*
 * Supplier that builds a new ContextComponent on every get from a context and a dependency taken
 * from two providers.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory2 implements Supplier3 {

  public final InstanceProvider contextProvider;
  public final InstanceProvider dependencyProvider;

  public ServiceFactory2(InstanceProvider contextProvider, InstanceProvider dependencyProvider) {
    this.contextProvider = contextProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public final ContextComponent get() {
    // contextProvider must be a ContextProvider, or the cast throws. Both providers are queried
    // again on each call, and nothing is cached here.
    Context context = ((ContextProvider) this.contextProvider).getContext();
    ServiceDependency dependency = (ServiceDependency) this.dependencyProvider.get();
    return new ContextComponent(context, dependency);
  }
}
