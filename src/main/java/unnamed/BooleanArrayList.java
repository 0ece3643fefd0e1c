/*
 * Stores a growable list of boolean values in a primitive array and exposes them through the List
 * methods of AbstractProtobufList, boxing values on the way in and out. values holds the elements
 * in slots 0 to size-1, and any slots past size are spare capacity that may hold stale data. Every
 * mutator first calls ensureIsMutable, and the index-taking methods report failures through
 * makeOutOfBoundsMessage. When the array is full it grows through ArrayGrowth.grow, except for
 * addAll from another BooleanArrayList, which sizes the array exactly.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class BooleanArrayList extends AbstractProtobufList implements RandomAccess, MutableList {

    /**
     * Backing store whose length is the capacity; only the first size entries are list elements.
     */
    public boolean[] values;
    public int size;

    /**
     * The cast runs before the mutability check, so a null or non-Boolean argument fails first. An
     * index equal to size appends. When the array is full, the old contents are copied around a
     * one-slot gap: for example, [a,b,c] at capacity 3 with add(1,x) copies a to slot 0 and b,c to
     * slots 2 and 3, then writes x into slot 1.
     */
    @Override
    public final void add(int index, Object obj) {
        boolean value = ((Boolean) obj).booleanValue();
        ensureIsMutable();
        if (index >= 0 && index <= size) {
            if (size < values.length) {
                System.arraycopy(values, index, values, index + 1, size - index);
            } else {
                boolean[] newArray = new boolean[ArrayGrowth.grow(size, 3, 2, 1)];
                System.arraycopy(values, 0, newArray, 0, index);
                System.arraycopy(values, index, newArray, index + 1, size - index);
                values = newArray;
            }
            values[index] = value;
            size++;
            modCount++;
            return;
        }
        throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(index));
    }

    @Override
    public final boolean add(Object obj) {
        addBoolean(((Boolean) obj).booleanValue());
        return true;
    }

    /**
     * Another BooleanArrayList is copied with a single arraycopy, while other collections fall
     * back to the superclass's element-by-element path. When the source is empty the method
     * returns false and leaves modCount alone.
     */
    @Override
    public final boolean addAll(Collection collection) {
        ensureIsMutable();
        Objects.requireNonNull(collection);
        if (!(collection instanceof BooleanArrayList)) {
            return super.addAll(collection);
        }
        BooleanArrayList other = (BooleanArrayList) collection;
        int i = other.size;
        if (i == 0) {
            return false;
        }
        int i2 = size;
        // The check is written as a subtraction so that it cannot overflow itself; for example, a
        // size of Integer.MAX_VALUE - 1 plus 2 more elements throws here.
        if (Integer.MAX_VALUE - i2 < i) {
            throw new OutOfMemoryError();
        }
        int i3 = i2 + i;
        boolean[] zArr = values;
        // The array grows to exactly the combined size rather than through ArrayGrowth.grow.
        if (i3 > zArr.length) {
            this.values = Arrays.copyOf(zArr, i3);
        }
        System.arraycopy(other.values, 0, this.values, this.size, other.size);
        this.size = i3;
        this.modCount++;
        return true;
    }

    @Override
    public final boolean contains(Object o) {
        return indexOf(o) != -1;
    }

    /**
     * capacity may exceed size to leave room, but it must not fall below size, because the copy
     * would then drop elements.
     */
    @Override
    public final MutableBooleanList mutableCopyWithCapacity(int capacity) {
        if (capacity < size) {
            throw new IllegalArgumentException();
        }
        return new BooleanArrayList(Arrays.copyOf(values, capacity), size);
    }

    /**
     * Only the first size slots are compared, so lists with different capacities or different
     * stale tails still compare equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BooleanArrayList)) {
            return super.equals(o);
        }
        BooleanArrayList other = (BooleanArrayList) o;
        if (size != other.size) {
            return false;
        }
        boolean[] otherArray = other.values;
        for (int i = 0; i < size; i++) {
            if (values[i] != otherArray[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends without boxing; the array is replaced by a larger one only when every slot is in
     * use.
     */
    public final void addBoolean(boolean b) {
        ensureIsMutable();
        int i = size;
        boolean[] zArr = values;
        if (i == zArr.length) {
            boolean[] newArray = new boolean[ArrayGrowth.grow(i, 3, 2, 1)];
            System.arraycopy(zArr, 0, newArray, 0, i);
            this.values = newArray;
        }
        boolean[] zArr2 = this.values;
        int i2 = this.size;
        this.size = i2 + 1;
        zArr2[i2] = b;
    }

    @Override
    public final Object get(int i) {
        ensureIndexInRange(i);
        return Boolean.valueOf(values[i]);
    }

    public final String makeOutOfBoundsMessage(int i) {
        return MessageFormatter.concat("Index:", i, ", Size:", size);
    }

    /**
     * Rolls a 31-based hash seeded at 1 over the live elements, so element order matters and spare
     * capacity is ignored.
     */
    @Override
    public final int hashCode() {
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            i = i * 31 + PrimitiveHasher.hashBoolean(values[i2]);
        }
        return i;
    }

    public final void ensureIndexInRange(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(index));
        }
    }

    /**
     * Returns -1 for null or any non-Boolean; otherwise returns the first matching position.
     */
    @Override
    public final int indexOf(Object o) {
        if (!(o instanceof Boolean)) {
            return -1;
        }
        boolean b = ((Boolean) o).booleanValue();
        int i = size;
        for (int i2 = 0; i2 < i; i2++) {
            if (values[i2] == b) {
                return i2;
            }
        }
        return -1;
    }

    /**
     * Shifts the tail left by one slot unless the removed element was the last one; the old last
     * slot keeps its stale value beyond the new size.
     */
    @Override
    public final Object remove(int index) {
        ensureIsMutable();
        ensureIndexInRange(index);
        boolean[] boolArray = this.values;
        boolean b = boolArray[index];
        if (index < size - 1) {
            System.arraycopy(boolArray, index + 1, boolArray, index, size - index - 1);
        }
        size--;
        modCount++;
        return b;
    }

    /**
     * Moves the elements from toIndex onward down to fromIndex; for example, with size 5 the range
     * [1,3) copies slots 3 and 4 to slots 1 and 2 and leaves size at 3.
     */
    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureIsMutable();
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        boolean[] zArr = this.values;
        System.arraycopy(zArr, toIndex, zArr, fromIndex, this.size - toIndex);
        this.size -= toIndex - fromIndex;
        this.modCount++;
    }

    /**
     * Replacing a value is not a structural change, so modCount stays as it is.
     */
    @Override
    public final Object set(int i, Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        ensureIsMutable();
        ensureIndexInRange(i);
        boolean[] zArr = this.values;
        boolean z = zArr[i];
        zArr[i] = booleanValue;
        return Boolean.valueOf(z);
    }

    @Override
    public final int size() {
        return size;
    }

    static {
        new BooleanArrayList(new boolean[0], 0).isMutable = false;
    }

    /**
     * Starts with room for 10 values.
     */
    public BooleanArrayList() {
        boolean[] zArr = new boolean[10];
        this.values = zArr;
        this.size = 0;
    }

    /**
     * Adopts the given array as the backing store without copying it; s must not exceed a.length.
     */
    public BooleanArrayList(boolean[] a, int s) {
        values = a;
        size = s;
    }
}
