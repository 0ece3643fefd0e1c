/*
 * Live view of a map's values. Size, lookup, clearing and removal all act on the backing map, so
 * removing a value deletes its whole entry.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

public final class MapValuesCollection<K extends Object, V extends Object> extends AbstractCollection<V> {
  public final Map<K, V> map;

  public MapValuesCollection(Map<K, V> map) {
    this.map = map;
  }

  public final void clear() {
    this.map.clear();
  }

  public final boolean contains(@CheckForNull Object obj) {
    return this.map.containsValue(obj);
  }

  public final boolean isEmpty() {
    return this.map.isEmpty();
  }

  /**
   * Iterates the entry set through MapValuesIterator, so removal through the iterator depends on
   * that wrapper.
   */
  public final Iterator<V> iterator() {
    return new MapValuesIterator(this.map.entrySet().iterator());
  }

  /**
   * First tries the iterator-based removal. If that is unsupported, it deletes the key of only the
   * first entry whose value matches. For example, remove(1) on {a=1, b=1} leaves one entry.
   */
  public final boolean remove(@CheckForNull Object obj) {
    try {
      return super.remove(obj);
    } catch (UnsupportedOperationException unused) {
      for (Map.Entry entry : this.map.entrySet()) {
        if (TestDeviceIds.equal(obj, entry.getValue())) {
          this.map.remove(entry.getKey());
          return true;
        }
      }
      return false;
    }
  }

  /**
   * A null collection throws before any change. The fallback collects every key whose value is in
   * the collection and removes them all through keySet.
   */
  public final boolean removeAll(Collection<?> collection) {
    Objects.requireNonNull(collection);
    try {
      return super.removeAll(collection);
    } catch (UnsupportedOperationException unused) {
      HashSet hashSet = new HashSet();
      for (Map.Entry entry : this.map.entrySet()) {
        if (collection.contains(entry.getValue())) {
          hashSet.add(entry.getKey());
        }
      }
      return this.map.keySet().removeAll(hashSet);
    }
  }

  /**
   * The fallback keeps only the keys whose value appears in the collection and drops every other
   * entry through keySet.
   */
  public final boolean retainAll(Collection<?> collection) {
    Objects.requireNonNull(collection);
    try {
      return super.retainAll(collection);
    } catch (UnsupportedOperationException unused) {
      HashSet hashSet = new HashSet();
      for (Map.Entry entry : this.map.entrySet()) {
        if (collection.contains(entry.getValue())) {
          hashSet.add(entry.getKey());
        }
      }
      return this.map.keySet().retainAll(hashSet);
    }
  }

  public final int size() {
    return this.map.size();
  }
}
