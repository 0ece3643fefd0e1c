/*
 * Singleton gate that caches one FeatureFlagsImpl behind a memoized constant supplier.
 */
package unnamed;

public final class MemoizedSupplier2 implements SupplierGate {
  public static final MemoizedSupplier2 instance = new MemoizedSupplier2();
  public final SupplierGate delegate = Suppliers.memoize(new ConstantSupplier(new FeatureFlagsImpl()));

  /**
   * Forces the cached flags to be fetched and queried. It always returns true.
   */
  public static boolean ensureInitialized() {
    instance.get().enabled();
    return true;
  }

  @Override
  public final FeatureFlags get() {
    return (FeatureFlags) this.delegate.get();
  }
}
