/*
 * Maps playback time to byte position and back through a 100-entry seekTable. Entry i is the byte
 * offset at i percent of durationUs, on a 0 to 256 scale of dataSize, and both directions
 * interpolate linearly between neighbouring entries. Without a table the stream is not seekable,
 * and a seek lands just past the first block.
 */
package unnamed;

public final class SeekTableSeekMap implements bv2
{
    public final long dataSize;
    
    public final long durationUs;
    public final long[] seekTable;
    public final long dataStart;
    
    public final int blockSizeBytes;
    
    public final long endPosition;
    
    public SeekTableSeekMap(final long dataStart, final int blockSizeBytes, final long durationUs, final long dataSize, final long[] seekTable) {
        this.dataStart = dataStart;
        this.blockSizeBytes = blockSizeBytes;
        this.durationUs = durationUs;
        this.seekTable = seekTable;
        this.dataSize = dataSize;
        // A dataSize of -1 marks an unknown length and makes endPosition -1 as well.
        this.endPosition = ((dataSize != -1L) ? (dataStart + dataSize) : -1L);
    }
    
    @Override
    public final long getEndPosition() {
        return this.endPosition;
    }
    
    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }
    
    @Override
    public final boolean isSeekable() {
        return this.seekTable != null;
    }
    
    @Override
    public final iq2 getSeekPoints(final long n) {
        if (!this.isSeekable()) {
            final MediaPosition mediaPosition;
            // Both returned points are the same: time 0 at dataStart plus blockSizeBytes.
            return new iq2(mediaPosition = new MediaPosition(0L, this.dataStart + this.blockSizeBytes), mediaPosition);
        }
        final long a = AndroidVersion.A(n, 0L, this.durationUs);
        // Example: a = 2,550,000 with a durationUs of 10,000,000 gives 25.5 percent; with
        // seekTable[25] = 60 and seekTable[26] = 64, n3 is 62, and a dataSize of 1,000,000 puts
        // the seek about 242,188 bytes past dataStart.
        final double n2 = 100.0 * a / this.durationUs;
        double n3 = 0.0;
        if (n2 <= 0.0) {
            n3 = 0.0;
        }
        else if (n2 >= 100.0) {
            n3 = 256.0;
        }
        else {
            final int n4 = (int)n2;
            final long[] seekTable = this.seekTable;
            AppGlobals2.o(seekTable);
            final long[] array = (long[])seekTable;
            final double n5 = array[n4];
            double n6;
            // Past the last entry the upper neighbour is 256, the end of the data.
            if (n4 == 99) {
                n6 = 256.0;
            }
            else {
                n6 = array[n4 + 1];
            }
            n3 = n5 + (n6 - n5) * (n2 - n4);
        }
        // The byte offset passes through AndroidVersion.A with bounds blockSizeBytes and dataSize
        // minus 1 before dataStart is added.
        final MediaPosition mediaPosition = new MediaPosition(a, this.dataStart + AndroidVersion.A(Math.round(n3 / 256.0 * this.dataSize), this.blockSizeBytes, this.dataSize - 1L));
        return new iq2(mediaPosition, mediaPosition);
    }
    
    @Override
    public final long timeUsAtPosition(final long n) {
        final long n2 = n - this.dataStart;
        // Positions within the first block, and any position when there is no table, report time
        // 0.
        if (this.isSeekable() && n2 > this.blockSizeBytes) {
            final long[] seekTable = this.seekTable;
            AppGlobals2.o(seekTable);
            final double n3 = 256.0 * n2 / this.dataSize;
            final int s = AndroidVersion.s(seekTable, (long)n3, true, true);
            final long n4 = ((long)s * this.durationUs / 100L);
            final long n5 = seekTable[s];
            final int n6 = s + 1;
            final long n7 = (long)n6 * this.durationUs / 100L;
            long n9;
            if (s == 99) {
                final long n8 = 256L;
                n9 = n8;
            }
            else {
                n9 = seekTable[n6];
            }
            double n10;
            // Equal neighbouring entries would divide by zero, so the fraction is taken as 0.
            if (n5 == n9) {
                n10 = 0.0;
            }
            else {
                n10 = (n3 - n5) / (n9 - n5);
            }
            // Reversing the example above: offset 242,188 scales to about 62, and if s is 25 the
            // fraction is 0.5 between 2,500,000 and 2,600,000, which gives about 2,550,000.
            return Math.round(n10 * (n7 - n4)) + n4;
        }
        return 0L;
    }
}
