/*
 * Memoising provider: the first get calls the wrapped provider once under a lock, caches the
 * result, and returns the cached value to every later caller.
 */
package unnamed;

public class DoubleCheckProvider<T> implements Provider2<T> {
   public static final Object UNINITIALIZED = new Object();
   public volatile Object instance;
   public volatile Provider2<T> provider;

   public DoubleCheckProvider(Provider2<T> provider) {
      this.instance = UNINITIALIZED;
      this.provider = provider;
   }

   @Override
   public T get() {
      Object result = this.instance;
      // The unlocked check lets calls after initialisation skip synchronisation. The check under
      // the lock stops two racing threads from both creating a value.
      if (result == UNINITIALIZED) {
         synchronized(this) {
            result = this.instance;
            if (result == UNINITIALIZED) {
               result = this.provider.get();
               this.instance = result;
               // The provider is dropped once its value is cached, so it can be collected and is
               // never called again.
               this.provider = null;
            }
         }
      }

      return (T)result;
   }
}
