/*
 * Converts PCM samples of three or four bytes each into 4-byte floats, scaling every signed 32-bit
 * value so that the int range maps to about -1 to 1. i() accepts three input encodings and returns
 * the output format with encoding 4. g() converts according to the encoding held in this.b,
 * consumes the whole input buffer and leaves the output flipped for reading.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class FloatBufferEncoder extends na7 {

    /**
     * Bit pattern of Float.NaN, compared against each result in putScaledFloat.
     */
    public static final int NAN_BITS = Float.floatToIntBits(Float.NaN);

    @Override
    public final void g(ByteBuffer inputBuffer) {
        ByteBuffer targetBuffer;
        int inputPosition = inputBuffer.position();
        int size        = inputBuffer.limit() - inputPosition;
        // Any encoding other than the two byte layouts below throws IllegalStateException,
        // including 4.
        switch (this.b.c) {
            case 536870912:
                // Each 3 input bytes become one 4-byte float, so 300 input bytes need 400.
                targetBuffer = this.j(size / 3 * 4);
                for (int i = inputPosition; i < inputPosition + size; i += 3) {
                    // The three little-endian bytes fill the top 24 bits of an int with a zero low
                    // byte, so 24-bit samples share the 32-bit scale: bytes 00 00 40 give
                    // 0x40000000, which converts to 0.5.
                    putScaledFloat(
                            ((inputBuffer.get(i) & 0xFF) << 8)
                                    | ((inputBuffer.get(i + 1) & 0xFF) << 16)
                                    | ((inputBuffer.get(i + 2) & 0xFF) << 24),
                            targetBuffer);
                }
                break;
            case 805306368:
                // Four bytes in give one 4-byte float out, so the output is the same size as the
                // input.
                targetBuffer = this.j(size);
                for (int i = inputPosition; i < inputPosition + size; i += 4) {
                    int pcm32BitInteger =
                            (inputBuffer.get(i) & 0xFF)
                                    | ((inputBuffer.get(i + 1) & 0xFF) << 8)
                                    | ((inputBuffer.get(i + 2) & 0xFF) << 16)
                                    | ((inputBuffer.get(i + 3) & 0xFF) << 24);
                    putScaledFloat(pcm32BitInteger, targetBuffer);
                }
                break;
            default:
                throw new IllegalStateException();
        }

        // The loops read by absolute index and never move position, so the whole input is marked
        // consumed here.
        inputBuffer.position(inputBuffer.limit());
        targetBuffer.flip();
    }

    @Override
    public final l87 i(l87 inputFormat) throws n87 {
        int pcmEncoding = inputFormat.c;
        switch (pcmEncoding) {
            case 536870912:
            case 805306368:
            case 4:
                break;
            default:
                throw new n87(inputFormat);
        }
        // Input already in encoding 4 returns l87.e; the two integer layouts keep fields a and b
        // and switch to encoding 4.
        return pcmEncoding != 4
                ? new l87(inputFormat.a, inputFormat.b, 4)
                : l87.e;
    }

    public static void putScaledFloat(int scaledFloatBits, ByteBuffer byteBuffer) {
        // Integer.MAX_VALUE times this factor gives about 1.0, and Integer.MIN_VALUE gives -1.0.
        float normalizedFloat = (float) (scaledFloatBits * 4.656612875245797e-10);
        int normalizedFloatBits = Float.floatToIntBits(normalizedFloat);
        // Replace the NaN value with 0.0.
        if (normalizedFloatBits == NAN_BITS) {
            normalizedFloat = Float.floatToIntBits(0.0f);
        }
        byteBuffer.putInt(Float.floatToIntBits(normalizedFloat));
    }
}
