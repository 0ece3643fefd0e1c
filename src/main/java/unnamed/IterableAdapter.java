/*
 * Exposes any Iterable as an ObjectIterable by handing out the wrapped iterable's own iterator, so
 * ordering and removal follow it.
 */
package unnamed;

import java.util.Iterator;

public final class IterableAdapter implements ObjectIterable<Object> {
  public final Iterable items;

  public IterableAdapter(Iterable iterable) {
    items = iterable;
  }

  @Override
  public Iterator<Object> iterator() {
    return items.iterator();
  }
}
