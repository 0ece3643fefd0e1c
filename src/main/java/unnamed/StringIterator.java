/*
 * Iterates the list inside a ReadOnlyStringList, passing hasNext and next through and rejecting
 * remove.
 */
package unnamed;

import java.util.Iterator;

/**
 * Read-only iterator over the strings of a {@link ReadOnlyStringList}.
 */
public final class StringIterator implements Iterator<String> {

    public final Iterator<String> delegate;

    public StringIterator(ReadOnlyStringList transition) {
        // The iterator is taken now; later list changes behave as that list's own iterator
        // defines.
        delegate = transition.list.iterator();
    }

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final String next() {
        return delegate.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
