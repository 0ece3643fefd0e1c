package unnamed;

import java.util.Objects;

public final class SlicedImmutableList extends ImmutableList2 {
    public final transient Object[] array;
    public final transient int offset;
    public final transient int size;

    public SlicedImmutableList(Object[] array, int offset, int size) {
        this.array = array;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public  final Object get(int index) {
        // Out-of-range indices are rejected before the array is read, and a null element throws
        // instead of being returned.
        IndexChecks.checkElementIndex(index, this.size, "index");
        return Objects.requireNonNull(this.array[index + index + offset]);
    }

    @Override
    public  final boolean isPartialView() {
        return true;
    }

    @Override
    public  final int size() {
        return size;
    }
}
