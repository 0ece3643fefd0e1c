/*
 * Writes frames of a source track to an encoder, one per writeFrame call, each as a one-byte size
 * header, the frame bytes and an optional extended block. A FrameState kept for the writer's
 * lifetime supplies frame data, per-frame flags, durations and repeat tables. frameIndex,
 * tableIndex and repeatCount mark the position, and advanceFrame moves it. The constructor
 * configures the encoder with the track format before calling reset. reset clears started, and
 * until it is set again no frame is written.
 */
package unnamed;

public final class FrameWriter2 {
    /**
     * Frames counted against the current entry of state.repeatCounts; set back to zero when that
     * entry's count is reached.
     */
    public int repeatCount;
    public int frameIndex;
    public final FrameState state;
    public boolean started;
    public int blockIndex;
    public FrameInfo info;
    /**
     * One-byte scratch buffer reused for the size header.
     */
    public final ByteBuf tempBuffer;
    /**
     * Scratch buffer for the 8-byte header or the patched extended block; it is overwritten on
     * each use.
     */
    public final ByteBuf outBuffer;
    public FrameSet source;
    public final Texture encoder;
    public final ByteBuf frameBuffer;
    /**
     * Index into state.repeatCounts, moved forward by advanceFrame.
     */
    public int tableIndex;

    public FrameWriter2(final Texture encoder, final FrameSet source, final FrameInfo info) {
        this.encoder = encoder;
        this.state = new FrameState();
        this.outBuffer = new ByteBuf();
        this.tempBuffer = new ByteBuf(1);
        this.frameBuffer = new ByteBuf();
        this.source = source;
        this.info = info;
        encoder.configure(this.source.track.format);
        this.reset();
    }

    /**
     * Returns the bytes written: 0 with no enabled current frame, size + 1 without extended data,
     * size + 9 with the plain 8-byte header, or size + 1 + extraSize for a flagged frame.
     */
    public final int writeFrame(final int length, final int extraBytes) {
        final FrameData currentFrame = this.currentFrame();
        if (currentFrame == null) {
            return 0;
        }
        int size = currentFrame.size;
        ByteBuf dataBuffer;
        // A nonzero size means the payload is in state.extraData. Otherwise the frame's own byte
        // array is wrapped in frameBuffer, and its length becomes the size.
        if (size != 0) {
            dataBuffer = this.state.extraData;
        } else {
            final byte[] array = currentFrame.bytes;
            int sdkInt = AndroidVersion.sdkInt;
            dataBuffer = this.frameBuffer;
            size = array.length;
            dataBuffer.data = array;
            dataBuffer.limit = size;
            dataBuffer.position = 0;
        }
        final FrameState state = this.state;
        int flagged;
        if (state.hasFlags && state.frameFlags[this.frameIndex]) {
            flagged = 1;
        }
        else {
            flagged = 0;
        }
        int extended;
        // Extended data follows when this frame is flagged in state.frameFlags or the caller
        // passes extra bytes.
        if (flagged != 0 || extraBytes != 0) {
            extended = 1;
        }
        else {
            extended = 0;
        }
        final ByteBuf tempBuffer = this.tempBuffer;
        // the high bit of the size byte marks that extended data follows
        tempBuffer.data[0] = (byte)((size | ((1 == extended) ? 128 : 0)) & 0xFF);
        tempBuffer.setPosition(0);
        this.encoder.write(this.tempBuffer, 1, 1);
        this.encoder.write(dataBuffer, size, 1);
        if (extended == 0) {
            return size + 1;
        }
        if (flagged == 0) {
            // Eight-byte header: 0, 1, extraBytes big-endian, then length big-endian. For example, length
            // 0x00012345 gives 00 01 23 45.
            this.outBuffer.reset(8);
            final byte[] header = this.outBuffer.data;
            header[0] = 0;
            header[1] = 1;
            header[2] = (byte) (extraBytes >> 8 & 0xFF);
            header[3] = (byte) (extraBytes & 0xFF);
            header[4] = (byte) (length >> 24 & 0xFF);
            header[5] = (byte) (length >> 16 & 0xFF);
            header[6] = (byte) (length >> 8 & 0xFF);
            header[7] = (byte) (length & 0xFF);
            this.encoder.write(this.outBuffer, 8, 1);
            return size + 9;
        }
        ByteBuf extraBuffer = state.extraData;
        // Peeks the unsigned 16-bit entry count and steps back two bytes, so the whole block,
        // count included, is copied below.
        final int count = extraBuffer.readUnsignedShort();
        extraBuffer.skip(-2);
        // The block is the 2-byte count plus six bytes per entry: a count of 3 gives 20 bytes.
        final int extraSize = count * 6 + 2;
        // With extra bytes, a copy is patched in outBuffer and the bytes of state.extraData stay
        // unchanged. Bytes 2-3 hold a big-endian value that gets extraBytes added: 0x0010 plus 5
        // becomes 0x0015.
        if (extraBytes != 0) {
            this.outBuffer.reset(extraSize);
            final byte[] array2 = this.outBuffer.data;
            extraBuffer.readBytes(array2, 0, extraSize);
            final int total = ((array2[3] & 0xFF) | (array2[2] & 0xFF) << 8) + extraBytes;
            array2[2] = (byte)(total >> 8 & 0xFF);
            array2[3] = (byte)(total & 0xFF);
            extraBuffer = this.outBuffer;
        }
        this.encoder.write(extraBuffer, extraSize, 1);
        return size + 1 + extraSize;
    }

    /**
     * Before start, the duration is indexed by frameIndex in the source; after start, by
     * frameIndex in the state.
     */
    public final long getDuration() {
        if (!this.started) {
            return this.source.durations[this.frameIndex];
        }
        return this.state.durations[this.frameIndex];
    }

    /**
     * Returns null before start. Otherwise it prefers the frame data already held in state and
     * falls back to the track's entry at state.info.dataIndex. Either one is returned only when
     * enabled.
     */
    public final FrameData currentFrame() {
        if (!this.started) {
            return null;
        }
        final FrameState state = this.state;
        final FrameInfo stateInfo = state.info;
        int sdkInt = AndroidVersion.sdkInt;
        final int dataIndex = stateInfo.dataIndex;
        FrameData frameData;
        if ((frameData = state.frameData) == null) {
            frameData = this.source.track.getFrameData(dataIndex);
        }
        if (frameData != null && frameData.enabled) {
            return frameData;
        }
        return null;
    }

    /**
     * Clears the counters and pending flags so output starts again from frame zero. started stays
     * false, so writeFrame returns 0 until it is set.
     */
    public final void reset() {
        final FrameState state = this.state;
        state.frameCount = 0;
        state.baseTime = 0L;
        state.hasBaseTime = false;
        state.hasFlags = false;
        state.extraPending = false;
        state.frameData = null;
        this.frameIndex = 0;
        this.tableIndex = 0;
        this.repeatCount = 0;
        this.blockIndex = 0;
        this.started = false;
    }

    /**
     * frameIndex moves forward even before start. After start, this returns true while the current
     * table entry still has repeats left. Reaching the count moves to the next entry and returns
     * false: with repeatCounts[0] of 3, the calls return true, true, false.
     */
    public final boolean advanceFrame() {
        ++this.frameIndex;
        if (!this.started) {
            return false;
        }
        final int repeatCount = this.repeatCount + 1;
        this.repeatCount = repeatCount;
        if (repeatCount == this.state.repeatCounts[this.tableIndex]) {
            ++this.tableIndex;
            this.repeatCount = 0;
            return false;
        }
        return true;
    }
}
