/*
 * Reads per-sample sizes from a sample-size box through a ByteBuf cursor. The constructor skips 12
 * bytes, then reads the field width in bits and a 32-bit big-endian sample count. Each getPriority
 * call then reads the next size as 8 or 16 unsigned bits, or takes two sizes from each byte for
 * any other width. getStatus returns the count and getVersion always returns -1.
 */
package unnamed;

public final class SampleSizeReader implements ItemCounter {

    public int sampleIndex;
    public final int sampleCount;

    public final ByteBuf reader;
    public final int sampleSizeBits;
    public int readCount;

    @Override
    public final int getStatus() {
        return sampleCount;
    }

    @Override
    public final int getPriority() {
        if(sampleSizeBits == 8) {
            // The masks give unsigned ranges: 0 to 255 for a byte and 0 to 65535 for a short.
            return reader.readByte() & 255;
        }

        if(sampleSizeBits == 16) {
            return reader.readShort() & 65535;
        }

        // Two 4-bit sizes are packed into one byte
        if(readCount++ % 2 == 0) {
            // Even calls read a new byte and return its high nibble; odd calls return the low
            // nibble of the byte kept in sampleIndex, so a byte 0x3A gives 3 and then 10.
            sampleIndex = reader.readByte();
            return (sampleIndex & 240) >> 4;
        } else {
            return sampleIndex & 15;
        }
    }

    @Override
    public final int getVersion() {
        return -1;
    }

    public SampleSizeReader(SampleSizeBox box) {
        reader = box.reader;
        reader.skip(12);
        // Any width other than 8 or 16 takes the 4-bit path.
        sampleSizeBits = reader.readUnsignedByte() & 255;
        // Four bytes, most significant first: 00 00 01 02 gives 258.
        sampleCount = (reader.readUnsignedByte() & 255) << 24
                | (reader.readUnsignedByte() & 255) << 16
                | (reader.readUnsignedByte() & 255) << 8
                | (reader.readUnsignedByte() & 255);
    }
}
