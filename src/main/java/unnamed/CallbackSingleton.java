/*
 * Two shared instances act as both releaser and supplier: release casts its argument to
 * ReleaseTarget, throwing ClassCastException otherwise, and get returns the value held by
 * ConfigFlags' supplier.
 */
package unnamed;

public final class CallbackSingleton implements ValueSupplier2, Supplier2 {
   public static final CallbackSingleton INSTANCE = new CallbackSingleton();
   public static final CallbackSingleton SECOND_INSTANCE = new CallbackSingleton();

   @Override
   public void release(Object target) {
      ((ReleaseTarget)target).release();
   }

   @Override
   public Object get() {
      LoggerHandle handle = LoggerHolder.current;
      return ConfigFlags.supplier.get().value();
   }
}
