/*
 * Holds a seek table and turns each seek into a one-shot pending offset. seek stores the table
 * position at the index binarySearchFloor returns for the target, and consumePending hands it out
 * once, encoded, then clears it. position starts at -1, and openStream fails its state check until
 * position holds another value.
 */
package unnamed;

public final class SeekableStreamSource implements SeekableSource {
    public final SeekTable seekTable;
    public final ChunkSource chunkSource;
    public long seekOffset;
    public long position;

    public SeekableStreamSource(ChunkSource chunkSource, SeekTable seekTable) {
        this.chunkSource = chunkSource;
        this.seekTable = seekTable;
        this.position = -1L;
        this.seekOffset = -1L;
    }

    @Override
    public final RenderRequest openStream() {
        Tracker.checkState(this.position != -1L);
        return new SeekTableRequest(this.chunkSource, this.position);
    }

    @Override
    public final long consumePending(StreamInput input) {
        if (this.seekOffset >= 0) {
            long pending = this.seekOffset;
            this.seekOffset = -1;
            // Offset 0 would encode to -2, so any pending offset stays distinct from the -1
            // meaning none pending; example: offset 100 returns -102.
            return -(pending + 2);
        }
        return -1;
    }

    @Override
    public final void seek(long target) {
        this.seekOffset = this.seekTable.positions[AndroidVersion.binarySearchFloor(this.seekTable.positions, target, true, true)];
    }

}
