/*
 * Resolves a ServiceProvider, keeps it in a field under the object's lock, and runs that
 * provider's handle on its own key. getValue returns whatever was cached last, or null before the
 * first resolve.
 */
package unnamed;

import javax.annotation.concurrent.GuardedBy;

public final class CachedValueProvider implements TaskDelegate {
   @GuardedBy("this")
   public ServiceProvider cachedValue;

   @Override
   public final ListenableFuture resolve(PairHolder holder, TaskTag tag, Object arg) {
      // Always passes null, so the provider comes from the tag lookup.
      return this.resolveInternal(holder, tag, null);
   }

   /**
    * A non-null provider wins over the lookup, and it is stored before its handle runs.
    */
   public final synchronized ListenableFuture resolveInternal(PairHolder holder, TaskTag tag, ServiceProvider provider) {
      if (provider != null) {
         this.cachedValue = provider;
      } else {
         this.cachedValue = (ServiceProvider)tag.lookup(holder.primary).getInstance();
      }

      ProviderHandle handle = this.cachedValue.getHandle();
      return handle.execute(handle.key());
   }

   @Override
   public final Object getValue() {
      ServiceProvider value;
      // Reads under the same lock that resolveInternal writes under, so it sees the latest stored
      // value.
      synchronized(this) {
         value = this.cachedValue;
      }

      return value;
   }
}
