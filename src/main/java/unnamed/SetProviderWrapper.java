/*
 * Each get wraps the source's collected set in a new SetHolder; the source must be a
 * CombinedSetProvider.
 */
package unnamed;

import java.util.Set;

public final class SetProviderWrapper implements Supplier3 {
    public final Provider source;

    public SetProviderWrapper(Provider source) {
      this.source = source;
    }

    @Override
    public final Object get() {
      Set set =
          ((CombinedSetProvider) source).collectAll();

      return new SetHolder(set);
    }
  }
