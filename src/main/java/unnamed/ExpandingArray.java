/*
 * Stores elements by index in an atomic reference array that is replaced by a larger copy when a
 * write falls past its end; reads of an index beyond the current length return null.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ExpandingArray<T> {
    private volatile AtomicReferenceArray<T> array;

    public ExpandingArray(int arrayCapacity) {
        this.array = new AtomicReferenceArray(arrayCapacity);
    }

    public final int size() {
        return this.array.length();
    }

    public final T get(int index) {
        AtomicReferenceArray<T> localarray = this.array;
        // A negative index passes this test and throws from the array.
        if (index < localarray.length()) {
            return localarray.get(index);
        }
        return null;
    }

    public final void set(int index, T value) {
        AtomicReferenceArray<T> localarray;
        int oldLength;
        localarray = this.array;
        oldLength = localarray.length();
        if (index < oldLength) {
            localarray.set(index, value);
        } else {
            // Grow to at least double the old length, or just enough to hold the index.
            AtomicReferenceArray<T> newArray = new AtomicReferenceArray<>(index + 1 < oldLength * 2 ? oldLength * 2 : index + 1);
            // Example: length 4 and index 5 give 8 slots, while index 20 gives 21; old slots are
            // copied before the field is swapped.
            for (int i = 0; i < oldLength; i++) {
                newArray.set(i, localarray.get(i));
            }
            newArray.set(index, value);
            this.array = newArray;
        }
    }
}
