/*
 * Hashes UTF-8 text with a digest from newDigest and keeps only the leading bitLength bits,
 * rounded up to whole bytes. The digest field is replaced on every call inside the shared lock, so
 * calls on one instance run one at a time.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class TruncatedHash extends AbstractHash {
    public final int bitLength;
    public final int byteLength;
    public MessageDigest digest;

    public TruncatedHash(int bitLength) {
        // Rounds up to whole bytes: 20 bits gives 2 + 1 = 3 bytes, and 16 bits gives exactly 2.
        byteLength = (bitLength >> 3) + ((bitLength & 7) > 0 ? 1 : 0);
        this.bitLength = bitLength;
    }

    @Override
    public byte[] computeHash(String text) {
        synchronized (this.lock) {
            digest = newDigest();
            if (digest == null) {
                // When no digest is available, the result is an empty array.
                return new byte[0];
            }
            digest.reset();
            digest.update(text.getBytes(Charset.forName("UTF-8")));
            byte[] hash = digest.digest();
            // When the digest is shorter than the requested length, only the digest's own bytes
            // are kept.
            int min = Math.min(hash.length, byteLength);
            byte[] copy = new byte[min];
            System.arraycopy(hash, 0, copy, 0, min);
            // When the bit length is not a multiple of 8, the kept bytes are read as one
            // big-endian number, shifted right by the unused bits and written back, right-aligning
            // the top bitLength bits: with 12 bits, bytes AB CD become 0A BC.
            if ((bitLength & 7) > 0) {
                long value = 0;
                for (int i = 0; i < min; i++) {
                    if (i > 0) {
                        value <<= 8;
                    }
                    value += (long) (copy[i] & 255);
                }
                value >>>= 8 - (bitLength & 7);
                int remaining = byteLength;
                while (true) {
                    int index = remaining - 1;
                    if (index < 0) {
                        break;
                    }
                    copy[index] = (byte) ((int) (value & 255));
                    value >>>= 8;
                    remaining = index;
                }
            }
            return copy;
        }
    }
}
