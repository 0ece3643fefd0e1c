/*
 * Supplies StreamCipherAead with its ciphers. The key goes to the superclass, and each newCipher
 * call returns a fresh CounterStreamCipher for the given key and starting counter.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public final class CipherKeyFactory extends StreamCipherAead {
    public CipherKeyFactory(byte[] key) throws GeneralSecurityException {
        super(key);
    }

    @Override
    public final StreamCipher newCipher(byte[] key, int initialCounter) throws InvalidKeyException {
        return new CounterStreamCipher(key, initialCounter);
    }
}
