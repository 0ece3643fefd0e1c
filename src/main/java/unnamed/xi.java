/*
 * Array-pool adapter for byte arrays. It names the pool "ByteArrayPool", counts each element as
 * one byte, measures an array by its length and allocates new arrays of a given size.
 */
package unnamed;

public final class xi implements c8<byte[]> {
    @Override
    public final String a() {
        return "ByteArrayPool";
    }

    @Override
    public final int c() {
        return 1;
    }

    @Override
    public final int b(Object obj) {
        return ((byte[]) obj).length;
    }

    @Override
    public final Object newArray(int i) {
        return new byte[i];
    }
}
