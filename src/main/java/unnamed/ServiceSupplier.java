/*
 * A shared no-argument function that always returns the ServiceHolder singleton, the same object
 * ClientFactory adds as an interceptor.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceSupplier extends Lambda implements Function0 {
   public static final ServiceSupplier INSTANCE;

   static {
      ServiceSupplier supplier = new ServiceSupplier();
      INSTANCE = supplier;
   }

   public ServiceSupplier() {
      super(0);
   }

   @Override
   public Object invoke() {
      return ServiceHolder.INSTANCE;
   }
}
