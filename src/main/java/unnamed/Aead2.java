/*
 * Contract for wrapping key bytes given input data and a position.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface Aead2 {
    byte[] wrapKey(byte[] data, int position) throws GeneralSecurityException;
}
