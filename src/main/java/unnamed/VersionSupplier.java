/*
 * Supplies a new VersionInfo holding 13, 14 and 1004 on each call.
 */
package unnamed;

public final class VersionSupplier implements Supplier3 {
   @Override
   public final Object get() {
      return new VersionInfo(13, 14, 1004);
   }
}
