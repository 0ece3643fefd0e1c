/*
 * Decodes a UTF-8 range of a ByteBuffer into a String with absolute reads, so the buffer position
 * is untouched, while subclasses supply array decoding and partial validation. ASCII bytes are
 * copied straight into a char array and each multi-byte sequence goes to Utf8Util, which writes
 * one char, or two for a four-byte sequence.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class Utf8Decoder {
    public abstract String decodeBytes(byte[] bytes, int off, int len);
    public abstract int partialIsValid(int state, byte[] bytes, int off, int len);

    public static final String decodeUtf8(ByteBuffer buffer, int off, int length) throws InvalidDataException {
        // ORing is negative only if one term is, rejecting a negative offset or length and a range
        // past the limit: limit 10, offset 8 and length 4 give -2.
        if (((off | length | buffer.limit() - off - length) < 0)) {
            throw new ArrayIndexOutOfBoundsException(String.format("buffer limit=%d, index=%d, limit=%d", buffer.limit(), off, length));
        }
        int end = off + length;
        // length chars suffice, since no sequence yields more chars than it has bytes.
        char[] temp = new char[length];
        int count = 0;
        // Leading run of single-byte characters.
        while (off < end) {
            byte valueByte = buffer.get(off);
            if (!Utf8Util.isOneByte(valueByte)) {
                break;
            }
            off++;
            temp[count++] = (char) valueByte;
        }

        while (off < end) {
            byte valueByte = buffer.get(off++);
            if (Utf8Util.isOneByte(valueByte)) {
                temp[count++] = (char) valueByte;
                // After one ASCII byte, this loop drains the rest of that ASCII run without going
                // back through the width checks.
                while (off < end) {
                    byte nextByte = buffer.get(off);
                    if (!Utf8Util.isOneByte(nextByte)) {
                        break;
                    }
                    off++;
                    temp[count++] = (char) nextByte;
                }
            } else if (valueByte < -32) {
                if (off >= end) {
                    throw InvalidDataException.invalidUtf8();
                }
                Utf8Util.handleTwoBytes(valueByte, buffer.get(off++), temp, count++);
            } else if (valueByte < -16) {
                if (off >= end - 1) {
                    throw InvalidDataException.invalidUtf8();
                }
                Utf8Util.handleThreeBytes(valueByte, buffer.get(off++), buffer.get(off++), temp, count++);
            } else {
                if (off >= end - 2) {
                    throw InvalidDataException.invalidUtf8();
                }
                Utf8Util.handleFourBytes(valueByte, buffer.get(off++), buffer.get(off++), buffer.get(off++), temp, count);
                // A four-byte sequence yields a surrogate pair.
                count += 2;
            }
        }
        return new String(temp, 0, count);
    }
}
