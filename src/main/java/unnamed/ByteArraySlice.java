package unnamed;

/**
 * Byte sequence over the first `size` bytes of a backing array, always starting at offset 0.
 */
public final class ByteArraySlice extends LiteralBytes {
    public final int size;

    public ByteArraySlice(byte[] bytes, int size) {
        super(bytes);
        ByteSequence.checkRange(0, size, bytes.length);
        this.size = size;
    }

    @Override
    public final byte byteAt(int i) {
        int size = this.size;
        // The OR is negative when i is negative or i >= size. For example, with size 4 and i = 4
        // it gives (4-5)|4 = -1 and the call throws "Index > length". With i = -1 it throws "Index
        // < 0".
        if (((size - (i + 1)) | i) < 0) {
            if (i < 0) {
                throw new ArrayIndexOutOfBoundsException(StringConcat.join("Index < 0: ", i));
            }
            throw new ArrayIndexOutOfBoundsException(StringFormatter.join("Index > length: ", i, ", ", size));
        }
        return bytes[i];
    }

    @Override
    public final byte rawByteAt(int i) {
        // Reads with no bounds check against size, so indexes past size but inside the array still
        // return bytes.
        return bytes[i];
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final int offset() {
        return 0;
    }
}
