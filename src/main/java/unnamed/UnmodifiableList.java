/*
 * A List whose every method delegates to a Collections.unmodifiableList view of the given list,
 * and which also declares RandomAccess. Reads, equals and hashCode reflect the wrapped list, so
 * later changes made through the original reference show up here. Every mutator, including set and
 * clear and those reached through iterators and subLists, throws UnsupportedOperationException
 * from the view.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableList<E> implements List<E>, RandomAccess {
    public final List<E> backing;

    /**
     * No copy is made: the wrapper is a view onto list, and a null list makes
     * Collections.unmodifiableList throw NullPointerException.
     */
    public UnmodifiableList(List<E> list) {
        this.backing = Collections.unmodifiableList(list);
    }

    /**
     * This and every other mutating method below throws UnsupportedOperationException from the
     * view, even for an empty collection argument or an absent element.
     */
    @Override
    public final void add(int i, E e) {
        this.backing.add(i, e);
    }

    @Override
    public final boolean add(E e) {
        return this.backing.add(e);
    }

    @Override
    public final boolean addAll(int i, Collection<? extends E> collection) {
        return this.backing.addAll(i, collection);
    }

    @Override
    public final boolean addAll(Collection<? extends E> collection) {
        return this.backing.addAll(collection);
    }

    @Override
    public final void clear() {
        this.backing.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.backing.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        return this.backing.containsAll(collection);
    }

    /**
     * Follows the List contract of the wrapped list, so this equals any list holding the same
     * elements in the same order.
     */
    @Override
    public final boolean equals(Object obj) {
        return this.backing.equals(obj);
    }

    @Override
    public final E get(int i) {
        return this.backing.get(i);
    }

    @Override
    public final int hashCode() {
        return this.backing.hashCode();
    }

    @Override
    public final int indexOf(Object obj) {
        return this.backing.indexOf(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    /**
     * Iterators from here refuse remove, and list iterators also refuse set and add.
     */
    @Override
    public final Iterator<E> iterator() {
        return this.backing.iterator();
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return this.backing.lastIndexOf(obj);
    }

    @Override
    public final ListIterator<E> listIterator() {
        return this.backing.listIterator();
    }

    @Override
    public final ListIterator<E> listIterator(int i) {
        return this.backing.listIterator(i);
    }

    @Override
    public final E remove(int i) {
        return this.backing.remove(i);
    }

    @Override
    public final boolean remove(Object obj) {
        return this.backing.remove(obj);
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        return this.backing.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        return this.backing.retainAll(collection);
    }

    @Override
    public final E set(int i, E e) {
        return this.backing.set(i, e);
    }

    @Override
    public final int size() {
        return this.backing.size();
    }

    /**
     * The sublist is itself unmodifiable, but it is a plain view rather than another
     * UnmodifiableList.
     */
    @Override
    public final List<E> subList(int fromIndex, int toIndex) {
        return this.backing.subList(fromIndex, toIndex);
    }

    @Override
    public final Object[] toArray() {
        return this.backing.toArray();
    }

    @Override
    public final <T> T[] toArray(T[] array) {
        return this.backing.toArray(array);
    }
}
