/*
 * Supplies a new Engine on each get call. The Engine is built from the Context and
 * TransportFactory that the two injected providers return, and the casts throw if either provider
 * returns another type.
 */
package unnamed;

import android.content.Context;

public final class EngineProvider implements Supplier3<Engine> {
  public final Provider configProvider;
  public final Provider contextProvider;

  public EngineProvider(Provider contextProvider, Provider configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Engine get() {
    return createEngine();
  }

  public Engine createEngine() {
    Context context = (Context) this.contextProvider.get();
    TransportFactory config = (TransportFactory) this.configProvider.get();
    return new Engine(context, config);
  }
}
