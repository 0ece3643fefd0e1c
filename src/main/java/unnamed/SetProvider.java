/*
 * Supplies a SetWrapper around a fresh get() from the held provider, which must be a SetFactory or
 * the cast fails.
 */
package unnamed;

import java.util.Set;

public final class SetProvider implements Supplier3 {
   public final Provider provider;

   public SetProvider(Provider provider) {
      this.provider = provider;
   }

   @Override
   public final Object get() {
      Set set = ((SetFactory)this.provider).get();
      return new SetWrapper(set);
   }
}
