/*
 * Supplier that forwards get to its delegate, which must be a ValueFactory or the cast fails.
 */
package unnamed;

public final class ValueSupplierAdapter implements Supplier3 {
  public final ValueProvider delegate;

  public ValueSupplierAdapter(ViewComponents app,
      ValueProvider delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object get() {
    return ((ValueFactory) delegate).get();
  }
}
