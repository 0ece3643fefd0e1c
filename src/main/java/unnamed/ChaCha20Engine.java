/*
 * ChaCha20 variant with a 96-bit nonce: the 16-word block state holds the sigma constants and key,
 * a 32-bit counter in word 12 and the three nonce words in words 13 to 15.
 */
package unnamed;

import java.security.InvalidKeyException;

public final class ChaCha20Engine extends ChaCha20Base {
    public ChaCha20Engine(byte[] keyBytes, int initialCounter) throws InvalidKeyException {
        super(keyBytes, initialCounter);
    }

    @Override
    public final int getIvSize() {
        return 12;
    }

    @Override
    public final int[] initializeBlock(int[] nonce, int counter) {
        // A 2-int nonce fails here with the message "got a 64-bit nonce".
        if (nonce.length != 3) {
            throw new IllegalArgumentException(String.format("ChaCha20 uses 96-bit nonces, but got a %d-bit nonce", Integer.valueOf(nonce.length * 32)));
        }
        int[] state = new int[16];
        ChaCha20Util.setSigmaAndKey(state, key);
        state[12] = counter;
        System.arraycopy(nonce, 0, state, 13, 3);
        return state;
    }
}
