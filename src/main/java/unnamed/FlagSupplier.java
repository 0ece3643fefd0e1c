/*
 * A singleton that supplies the current value of the logger result held by LoggerHolder.
 */
package unnamed;

public final class FlagSupplier implements ValueSupplier2 {
   public static final FlagSupplier INSTANCE = new FlagSupplier();

   @Override
   public final Object getValue() {
      ConfigFlag flag = ConfigFlags.defaultFlag;
      return LoggerHolder.logger.getResult().get();
   }
}
