/*
 * Linked-list map that keeps entries in insertion order and allows removal while iterating.
 * Entries are ListNode objects chained by prev and next, and lookups scan from head, so findNode,
 * putIfAbsent and removeKey take time linear in size. Each iterator handed out is registered as a
 * removal listener, and removeKey notifies every listener before unlinking the node so that
 * iterators can step past it. Stored values never change: putIfAbsent does not overwrite, and
 * ListNode.setValue throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
  public ListNode<K, V> head;
  public ListNode<K, V> tail;
  /**
   * Weak keys let iterators that callers no longer hold drop out without explicit removal; the
   * Boolean value is never read.
   */
  public WeakHashMap<RemovalListener<K, V>, Boolean> listeners = new WeakHashMap<>();

  /**
   * Counts linked nodes; append and removeKey keep it in step.
   */
  public int size = 0;

  /**
   * Adds at the tail without checking for the key, so direct calls can create duplicates;
   * putIfAbsent is the checked path.
   */
  public ListNode<K, V> append(K key, V val) {
    ListNode<K, V> node = new ListNode<>(key, val);
    size++;
    // Empty list: the node becomes both head and tail.
    if (tail == null) {
      head = node;
      tail = head;
      return node;
    } else {
      tail.next = node;
      node.prev = tail;
    }
    tail = node;
    return node;
  }

  /**
   * Returns the removed value, or null when the key is absent.
   */
  public V removeKey(K key) {
    ListNode<K, V> node = findNode(key);
    if (node == null) {
      return null;
    }
    size--;
    // Listeners are told before unlinking, while node.prev and node.next are still intact, because
    // iterators step from them.
    if (!listeners.isEmpty()) {
      for (RemovalListener<K, V> removalListener : listeners.keySet()) {
        removalListener.onNodeRemoved(node);
      }
    }

    if (node.prev != null) {
      node.prev.next = node.next;
    } else {
      head = node.next;
    }

    if (node.next != null) {
      node.next.prev = node.prev;
    } else {
      tail = node.prev;
    }
    // Clearing the links stops the detached node from keeping its former neighbours reachable.
    node.next = null;
    node.prev = null;
    return node.value;
  }

  /**
   * Compares each stored key's equals with the argument and returns null when nothing matches.
   */
  public ListNode<K, V> findNode(K key) {
    ListNode<K, V> node = head;
    while (node != null) {
      if (node.key.equals(key)) {
        break;
      }
      node = node.next;
    }
    return node;
  }

  /**
   * If the key is present, returns its value and leaves it unchanged; otherwise appends the pair
   * and returns null.
   */
  public V putIfAbsent(K key, V v) {
    ListNode<K, V> node = findNode(key);
    if (node != null) {
      return node.value;
    } else {
      append(key, v);
      return null;
    }
  }

  @Override
  public Iterator<Map.Entry<K, V>> iterator() {
    // The end is fixed at the tail as it is now, so entries appended later are not visited; an
    // empty map yields no entries.
    ForwardIterator<K, V> iterator = new ForwardIterator<>(head, tail);
    listeners.put(iterator, false);
    return iterator;
  }

  /**
   * SafeIterator reads head and next live, so it also visits entries appended after its creation.
   */
  public SafeIterator createWeakIterator() {
    SafeIterator iterator = new SafeIterator();
    listeners.put(iterator, false);
    return iterator;
  }

  @Override
  public String toString() {
    // For example, keys a and b with values 1 and 2 give [a=1, b=2].
    StringBuilder sb = new StringBuilder("[");
    Iterator iterator = iterator();
    while (iterator.hasNext()) {
      sb.append(iterator.next().toString());
      if (iterator.hasNext()) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SafeIterableMap)) {
      return false;
    }

    // Equal only when sizes match and entries match pairwise in order, so a=1, b=2 differs from
    // b=2, a=1.
    SafeIterableMap iterableMap = (SafeIterableMap) obj;
    if (size != iterableMap.size) {
      return false;
    }
    Iterator iterator = iterator();
    Iterator another = iterableMap.iterator();
    while (iterator.hasNext() && another.hasNext()) {
      Map.Entry next = (Map.Entry) iterator.next();
      Object nextOther = another.next();
      if ((next == null && nextOther != null)
              || (next != null && !next.equals(nextOther))) {
        return false;
      }
    }
    return !(iterator.hasNext() || another.hasNext()) ? true : false;
  }

  @Override
  public int hashCode() {
    // A sum of entry hashes, each a key hash XOR a value hash, so the result ignores order even
    // though equals does not.
    int h = 0;
    Iterator i = iterator();
    while (i.hasNext()) {
      h += i.next().hashCode();
    }
    return h;
  }

  /**
   * Entry that is also the list node; key and value are fixed, and prev and next are links that
   * only the map changes.
   */
  public static class ListNode<K, V> implements Map.Entry<K, V> {
    public final K key;
    public final V value;
    public ListNode<K, V> next;
    public ListNode<K, V> prev;

    public ListNode(K key, V value) {
      this.key = key;
      this.value = value;
    }

    @Override
    public K getKey() {
      return key;
    }

    @Override
    public V getValue() {
      return value;
    }

    @Override
    public V setValue(V v) {
      throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof ListNode)) {
        return false;
      }
      ListNode iterableMap = (ListNode) obj;
      // Null keys or values throw here and in hashCode.
      return key.equals(iterableMap.key)
              && value.equals(iterableMap.value);
    }

    @Override
    public int hashCode() {
      return key.hashCode() ^ value.hashCode();
    }

    @Override
    public String toString() {
      return key + "=" + value;
    }
  }

  /**
   * Walks from start to end through forward; as a removal listener it moves start and end off a
   * removed node so that iteration continues.
   */
  public abstract static class LinkedIterator<K, V> implements Iterator<Map.Entry<K, V>>, RemovalListener<K, V> {
    public ListNode<K, V> end;

    public ListNode<K, V> start;

    public LinkedIterator(ListNode<K, V> start, ListNode<K, V> end) {
      this.end = end;
      this.start = start;
    }

    @Override
    public boolean hasNext() {
      return start != null;
    }

    public abstract ListNode<K, V> forward(ListNode<K, V> node);

    public abstract ListNode<K, V> backward(ListNode<K, V> node);

    @Override
    public Map.Entry<K, V> next() {
      ListNode<K, V> result = start;
      // Iteration stops after end is returned or when end is null; for a, b, c from a to c the
      // calls return a, b and c, then hasNext is false.
      start = (start != end && end != null) ? forward(start) : null;
      return result;
    }

    @Override
    public void onNodeRemoved(ListNode<K, V> node) {
      // Removing the only node left clears both bounds.
      if (end == node && node == start) {
        start = null;
        end = null;
      }
      // A removed end moves one step back; removing c from a, b, c makes b the end.
      if (end == node) {
        end = backward(end);
      }

      // A removed start advances, or iteration ends if it was also the end.
      if (start == node) {
        start = (start != end && end != null) ? forward(start) : null;
      }
    }
  }

  public static class ForwardIterator<K, V> extends LinkedIterator<K, V> {
    public ForwardIterator(ListNode<K, V> start, ListNode<K, V> expectedEnd) {
      super(start, expectedEnd);
    }

    @Override
    public ListNode<K, V> forward(ListNode<K, V> node) {
      return node.next;
    }

    @Override
    public ListNode<K, V> backward(ListNode<K, V> node) {
      return node.prev;
    }
  }

  /**
   * Same walk with the directions swapped: forward follows prev and backward follows next.
   */
  public static class ReverseIterator<K, V> extends LinkedIterator<K, V> {

    public ReverseIterator(ListNode<K, V> start, ListNode<K, V> end) {
      super(start, end);
    }

    @Override
    public ListNode<K, V> forward(ListNode<K, V> node) {
      return node.prev;
    }

    @Override
    public ListNode<K, V> backward(ListNode<K, V> node) {
      return node.next;
    }
  }

  /**
   * Holds only the last returned node and follows next live. When that node is removed, current
   * moves to its prev, so the next call continues at the removed node's former successor; if there
   * was no prev, iteration restarts at the new head.
   */
  public class SafeIterator implements Iterator<Map.Entry<K, V>>, RemovalListener<K, V> {
    public boolean beforeStart = true;
    public ListNode<K, V> current;

    @Override
    public boolean hasNext() {
      if (beforeStart) {
        return head != null;
      } else {
        // After the first call, a null current means there is nothing left.
        return current != null && current.next != null;
      }
    }

    @Override
    public Map.Entry<K, V> next() {
      if (beforeStart) {
        beforeStart = false;
        current = head;
      } else {
        //to avoid NPE
        current = (current != null) ? current.next : null;
      }
      return current;
    }

    @Override
    public void onNodeRemoved(ListNode<K, V> node) {
      if (node == current) {
        current = current.prev;
        beforeStart = (current == null);
      }
    }

  }

  /**
   * removeKey calls this with the node before unlinking it.
   */
  public interface RemovalListener<K, V> {
    void onNodeRemoved(ListNode<K, V> node);
  }
}
