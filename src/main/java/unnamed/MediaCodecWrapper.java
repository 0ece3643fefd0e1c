/*
 * Puts a MediaCodec behind CodecInterface, passing most calls straight to the codec. Buffers are
 * reached in two ways. Below API 21 the arrays fetched at construction are indexed, and
 * dequeueOutputBuffer keeps the output array current. From API 21 the codec's per-index getters
 * are used while the arrays stay null. release drops the arrays and then releases the codec, after
 * which codec calls throw.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import java.nio.ByteBuffer;

public final class MediaCodecWrapper implements CodecInterface {

    /**
     * The wrapped codec; release ends its life along with this wrapper's.
     */
    public final MediaCodec codec;
    /**
     * These stay null from API 21 on, where the index getters bypass them.
     */
    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;

    public MediaCodecWrapper(MediaCodec codec) {
        this.codec = codec;

        // Below API 21 the buffers are only reachable as arrays
        if (Build.VERSION.SDK_INT < 0x15) {
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
        }
    }

    @Override
    public final boolean isRunning() {
        return false;
    }

    @Override
    public final int getBufferCount() {
        return codec.dequeueInputBuffer(0);
    }

    @Override
    public final ByteBuffer getInputBuffer(int index) {
        if (Build.VERSION.SDK_INT < 0x15) {
            return inputBuffers[index];
        } else {
            return codec.getInputBuffer(index);
        }
    }

    @Override
    public final int dequeueOutputBuffer(MediaCodec.BufferInfo bufferInfo) {
        int mode;
        // Polls with a zero timeout, so it never waits. A -3 status is retried on every API level,
        // so callers get a buffer index or another status but never -3.
        do {
            mode = codec.dequeueOutputBuffer(bufferInfo, 0);
            // -3: the output buffers changed, so the cached array is refreshed
            if (mode == -3 && Build.VERSION.SDK_INT < 0x15) {
                outputBuffers = codec.getOutputBuffers();
            }
        } while (mode == -3);
        return mode;
    }

    @Override
    public final ByteBuffer getOutputBuffer(int index) {
        if (Build.VERSION.SDK_INT < 0x15) {
            return outputBuffers[index];
        } else {
            return codec.getOutputBuffer(index);
        }
    }

    @Override
    public final MediaFormat getOutputFormat() {
        return codec.getOutputFormat();
    }

    @Override
    public final void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public final void queueSecureInputBuffer(int index, int offset, CryptoInfoHolder cryptoInfoHolder, long presentationTimeUs, int flags) {
        codec.queueSecureInputBuffer(index, 0, cryptoInfoHolder.cryptoInfo, presentationTimeUs, 0);
    }

    @Override
    public final void release() {
        inputBuffers = null;
        outputBuffers = null;

        codec.release();
    }

    @Override
    public final void releaseOutputBuffer(int mode) {
        codec.setVideoScalingMode(mode);
    }

    @Override
    public final void releaseOutputBufferRender(int index, boolean render) {
        codec.releaseOutputBuffer(index, render);
    }

    @Override
    public final void setOutputSurface(Surface surface) {
        codec.setOutputSurface(surface);
    }

    @Override
    public final void setRenderTime(int index, long renderTimeNs) {
        codec.releaseOutputBuffer(index, renderTimeNs);
    }

    @Override
    public final void setParameters(Bundle params) {
        codec.setParameters(params);
    }

    @Override
    public final void start() {
        codec.flush();
    }
}
