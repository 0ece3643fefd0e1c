/*
 * A growable list of primitive longs. It starts with room for 32 and doubles its array whenever
 * the array is full.
 */
package unnamed;

import java.util.Arrays;

public final class LongList {
    public long[] data = new long[32];
    public int size;

    /**
     * The check is against size, not capacity, so unused slots count as out of range.
     */
    public final long get(int index) {
        if (index < 0 || index >= size)
            throw new IndexOutOfBoundsException(MessageFormatter.format("Invalid index ", index, ", size is ", size));

        return data[index];
    }

    public final void add(long value) {
        if (size == data.length)
            data = Arrays.copyOf(data, size * 2);

        data[size++] = value;
    }
}
