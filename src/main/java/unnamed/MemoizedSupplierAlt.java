/*
 * Singleton gate that caches one SecondaryFeatureFlagsImpl behind a memoized constant supplier.
 */
package unnamed;

public final class MemoizedSupplierAlt implements SupplierGate {
  public static final MemoizedSupplierAlt instance = new MemoizedSupplierAlt();
  public final SupplierGate delegate = Suppliers.memoize(new ConstantSupplier(new SecondaryFeatureFlagsImpl()));

  /**
   * Touches the cached flags so they are created and queried. It always returns true.
   */
  public static boolean ensureInitialized() {
    instance.get().enabled();
    return true;
  }

  @Override
  public final SecondaryFeatureFlags get() {
    return (SecondaryFeatureFlags) this.delegate.get();
  }
}
