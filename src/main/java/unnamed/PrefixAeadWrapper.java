/*
 * Wraps AEAD keys indexed by byte prefix. Encryption prepends the prefix of the key held in
 * keyHasher to that key's ciphertext. Decryption first tries keys whose prefix matches the
 * ciphertext's first five bytes, then keys stored under the raw prefix against the whole
 * ciphertext.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

public final class PrefixAeadWrapper implements Aead {
  public final ByteKeyLookup keysetWrapper;

  public PrefixAeadWrapper(ByteKeyLookup keysetWrapper) {
    this.keysetWrapper = keysetWrapper;
  }

  @Override
  public byte[] encrypt(final byte[] plaintext, final byte[] associatedData)
      throws GeneralSecurityException {
    return ByteArrayUtil.concat(
        keysetWrapper.keyHasher.getPrefix(),
        ((Aead) keysetWrapper.keyHasher.primitive).encrypt(plaintext, associatedData));
  }

  @Override
  public byte[] decrypt(final byte[] ciphertext, final byte[] associatedData)
      throws GeneralSecurityException {
    // Try non-raw keys, if they exist.
    if (ciphertext.length > 5) {
      // Only ciphertexts longer than five bytes are split. For example, 30 bytes gives a 5-byte
      // prefix and a 25-byte body; shorter input goes straight to raw keys.
      byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
      byte[] ciphertextNoPrefix =
          Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
      for (KeyHasher entry :
          (List<KeyHasher>) keysetWrapper.getByKey(prefix)) {
        try {
          return ((Aead) entry.primitive)
              .decrypt(ciphertextNoPrefix, associatedData);
        } catch (GeneralSecurityException e) {
          // A matching key that fails is logged, and the next key with the same prefix is tried.
          CryptoLogger.logger.logp(
              Level.INFO,
              "com.google.crypto.tink.aead.AeadWrapper$WrappedAead",
              "decrypt",
              "ciphertext prefix matches a key, but cannot decrypt: "
                  + e.toString());
          continue;
        }
      }
    }
    // Fall back to raw keys.
    for (KeyHasher entry :
        (List<KeyHasher>) keysetWrapper.getByKey(
            ConstantsHolder.RAW_PREFIX)) {
      try {
        // Failures with raw keys are dropped; the exception below is thrown only after every
        // candidate has failed.
        return ((Aead) entry.primitive).decrypt(ciphertext, associatedData);
      } catch (GeneralSecurityException e) {
      }
    }
    throw new GeneralSecurityException("decryption failed");
  }
}
