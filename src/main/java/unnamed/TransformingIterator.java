/*
 * Iterator adapter that maps each source element through transform lazily. hasNext and remove go
 * straight to the source iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

public abstract class TransformingIterator<F extends Object, T extends Object> implements Iterator<T> {
    public final Iterator<? extends F> delegate;

    public TransformingIterator(Iterator<? extends F> it) {
        // A null source throws here, at construction.
        this.delegate = (Iterator) Objects.requireNonNull(it);
    }

    public abstract T transform(F f);

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final T next() {
        return (T) transform(this.delegate.next());
    }

    @Override
    public final void remove() {
        // Removes the source element that was last transformed.
        this.delegate.remove();
    }
}
