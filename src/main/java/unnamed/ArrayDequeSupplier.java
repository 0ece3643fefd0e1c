package unnamed;

import java.util.ArrayDeque;

/** Supplies a new {@link ArrayDeque}. */
public final class ArrayDequeSupplier implements InstanceSupplier {

  @Override
  public final Object get() {
    // Returns a new empty deque on every call.
    return new ArrayDeque<>();
  }
}
