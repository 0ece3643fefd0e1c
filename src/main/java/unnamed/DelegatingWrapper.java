/*
 * Wraps an IndexedData so it reports its own ItemKey while forwarding offsets, lengths, size and
 * item lookups to the delegate unchanged; equality and hashing use both the delegate and the key.
 */
package unnamed;

public final class DelegatingWrapper implements IndexedData {

  public final IndexedData delegate;
  public final ItemKey key;

  public DelegatingWrapper(IndexedData delegate, ItemKey key) {
    this.delegate = delegate;
    this.key = key;
  }

  @Override
  public final int getOffset(int position) {
    return delegate.getOffset(position);
  }

  @Override
  public final int getLength(int position) {
    return delegate.getLength(position);
  }

  @Override
  public final ItemKey getKey() {
    return key;
  }

  @Override
  public final int size() {
    return delegate.size();
  }

  @Override
  public final ErrorInfo getItem(int index) {
    return delegate.getItem(index);
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof DelegatingWrapper that)) {
      return false;
    }
    return delegate.equals(that.delegate) && key.equals(that.key);
  }

  @Override
  public final int hashCode() {
    // 527 is 17*31, so the result is 31*(17*31 + key hash) + delegate hash. It stays consistent
    // with equals because both use the same two fields.
    return 31 * (527 + key.hashCode()) + delegate.hashCode();
  }
}
