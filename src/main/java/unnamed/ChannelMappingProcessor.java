/*
 * Reorders or drops the channels of 16-bit PCM audio according to channelMap, which is applied as
 * outputChannels when configure runs. configure must come before queueInput, so that the input
 * channel count and the output channel list are known. queueInput copies each frame's chosen
 * samples into a reused direct buffer, and getOutput hands that buffer over once. A null map turns
 * the processor off, and an identity map for the input channel count leaves it inactive.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class ChannelMappingProcessor implements AudioProcessor {

    public boolean active;
    public int[] channelMap;
    public int[] outputChannels;

    public ByteBuffer buffer;
    public ByteBuffer outputBuffer;
    public boolean inputEnded;
    public int inputChannelCount;
    public int inputSampleRate;

    public ChannelMappingProcessor() {
        inputSampleRate = -1;
        inputChannelCount = -1;
        buffer = AudioProcessor.EMPTY_BUFFER;
        outputBuffer = buffer;
    }

    @Override
    public boolean configure(int sampleRate, int channelCount, int encoding)
            throws UnhandledAudioFormatException {
        // The pending channelMap is compared with the last applied one, so a changed map forces
        // reconfiguration even when the format is the same.
        boolean outputChannelsChanged = !Arrays.equals(channelMap, outputChannels);
        outputChannels = channelMap;
        if (outputChannels == null) {
            active = false;
            return outputChannelsChanged;
        }
        // Only 16-bit PCM (encoding 2) is supported.
        if (encoding != 2) {
            throw new UnhandledAudioFormatException(sampleRate, channelCount, encoding);
        }
        // Same map, sample rate and channel count means nothing changed, so false is returned.
        if (!outputChannelsChanged
                && this.inputSampleRate == sampleRate
                && this.inputChannelCount == channelCount) {
            return false;
        }
        this.inputSampleRate = sampleRate;
        this.inputChannelCount = channelCount;

        // Active when the output channel count differs or any slot reads a different input
        // channel; on stereo input, {1, 0} swaps the channels and is active, while {0, 1} is not.
        active = channelCount != outputChannels.length;
        for (int i = 0; i < outputChannels.length; i++) {
            int channelIndex = outputChannels[i];
            // A map entry past the last input channel makes the format unhandled.
            if (channelIndex >= channelCount) {
                throw new UnhandledAudioFormatException(sampleRate, channelCount, encoding);
            }
            active |= channelIndex != i;
        }
        return true;
    }

    @Override
    public int getOutputChannelCount() {
        return outputChannels == null ? inputChannelCount : outputChannels.length;
    }

    @Override
    public int getOutputEncoding() {
        return 2;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        // Each frame takes 2 bytes per input channel; for example, 4 bytes of stereo input is one
        // frame, and a map of {0} makes 2 output bytes.
        int frameCount = (limit - position) / (2 * inputChannelCount);
        int outputSize = frameCount * outputChannels.length * 2;
        // The buffer grows only when too small; otherwise it is cleared and reused, so the
        // previous output must be consumed before the next queueInput call.
        if (buffer.capacity() < outputSize) {
            buffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
        } else {
            ((Buffer) buffer).clear();
        }

        while (position < limit) {
            for (int channelIndex : outputChannels) {
                // Absolute reads leave the input position untouched; it is moved to the limit
                // after the loop to mark all input as consumed.
                buffer.putShort(inputBuffer.getShort(/* index= */ position + 2 * channelIndex));
            }
            position += inputChannelCount * 2;
        }
        ((Buffer) inputBuffer).position(limit);
        ((Buffer) buffer).flip();
        outputBuffer = buffer;
    }

    @Override
    public void queueEndOfStream() {
        inputEnded = true;
    }

    @Override
    public ByteBuffer getOutput() {
        ByteBuffer outputBuffer = this.outputBuffer;
        // Output is handed out once; later calls return EMPTY_BUFFER until more input is queued.
        this.outputBuffer = AudioProcessor.EMPTY_BUFFER;
        return outputBuffer;
    }

    @Override
    public boolean isEnded() {
        // Ended only after end of stream is queued and the last output has been taken.
        return inputEnded && outputBuffer == AudioProcessor.EMPTY_BUFFER;
    }

    @Override
    public void flush() {
        outputBuffer = AudioProcessor.EMPTY_BUFFER;
        inputEnded = false;
    }

    @Override
    public void reset() {
        // Beyond what flush does, reset also drops the buffer, the stored format and the applied
        // map, but channelMap itself is kept for the next configure.
        flush();
        buffer = AudioProcessor.EMPTY_BUFFER;
        inputChannelCount = -1;
        inputSampleRate = -1;
        outputChannels = null;
        active = false;
    }
}
