/*
 * Builder that collects non-null providers by key in the base class's LinkedHashMap and wraps that
 * map in a ProviderMap.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Objects;

public final class ProviderMapBuilder extends AbstractBuilder {

  public ProviderMapBuilder(int size) {
    super(size);
  }

  public final ProviderMapBuilder putProvider(Object val, Provider delegate) {
    // A null provider throws NullPointerException with the message provider; a repeated key
    // replaces the earlier provider.
    Objects.requireNonNull(delegate, "provider");
    ((LinkedHashMap) map).put(val, (Object) delegate);
    return this;
  }

  public final ProviderMap build() {
    return new ProviderMap((LinkedHashMap) this.map);
  }

}
