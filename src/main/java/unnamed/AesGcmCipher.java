/*
 * Implements an AEAD algorithm over a 32-byte key, handing sealing to an AES-GCM stream cipher
 * that writes into a freshly allocated buffer.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class AesGcmCipher implements AeadAlgorithm {

    @Override
    public final byte[] getId() {
        return CipherConstants.AEAD_ID;
    }

    @Override
    public final byte[] seal(byte[] key, byte[] nonce, byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        // Any key that is not exactly 32 bytes is rejected before a cipher is built.
        if (key.length != 32) {
            throw new InvalidAlgorithmParameterException("Unexpected key length: 32");
        }
        StreamCipher aesGcmStreamCipher = new AesGcmStreamCipher(key);
        int length = plaintext.length;
        // The output holds the ciphertext plus a 16-byte tag, so plaintext lengths above
        // Integer.MAX_VALUE minus 16 are rejected before the addition can overflow.
        if (length > Integer.MAX_VALUE - 16) {
            throw new GeneralSecurityException("plaintext too long");
        }
        length += 16;
        ByteBuffer output = ByteBuffer.allocate(length);
        aesGcmStreamCipher.encrypt(output, nonce, plaintext, associatedData);
        return output.array();
    }

    @Override
    public final int getKeyLength() {
        return 32;
    }
}
