/*
 * Computes and checks fixed-length tags by calling the wrapped primitive's wrapKey with the data
 * and tagSize. Construction rejects sizes below 10 bytes before making any call. verifyMac
 * recomputes the tag, passes it with expectedMac to s1.p, and throws "invalid MAC" unless that
 * returns true.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class TagSizedMac implements MacPrimitive {
  public final Aead2 mac;
  public final int tagSize;

  public TagSizedMac(Aead2 mac, int tagSize) throws GeneralSecurityException {
    this.mac = mac;
    this.tagSize = tagSize;
    if (tagSize < 10) {
      StringBuilder sb = new StringBuilder();
      sb.append("tag size too");
      sb.append(" small, need at least ");
      sb.append(10);
      sb.append(" bytes");
      throw new InvalidAlgorithmParameterException(sb.toString());
    }
    // fails early if the primitive cannot produce a tag of this size
    mac.wrapKey(new byte[0], tagSize);
  }

  @Override
  public final byte[] computeMac(byte[] data) throws GeneralSecurityException {
    return mac.wrapKey(data, tagSize);
  }

  @Override
  public final void verifyMac(byte[] expectedMac, byte[] data) throws GeneralSecurityException {
    if (s1.p(mac.wrapKey(data, tagSize), expectedMac)) {
      return;
    }
    throw new GeneralSecurityException("invalid MAC");
  }
}
