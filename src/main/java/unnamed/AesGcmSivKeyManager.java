/*
 * Key manager for AES-GCM-SIV keys. It names the key type by its type URL, reports version 3,
 * parses serialized keys and checks them before use, and builds keys from a size. validateKey
 * first compares the key's version against getVersion and then checks the length of the raw key
 * bytes.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class AesGcmSivKeyManager extends KeyManagerBase {
    public AesGcmSivKeyManager() {
        super(AesGcmSivKey.class, new AeadKeyFactory(Aead.class));
    }

    public static KeyHolder createKey(int i, int i2) {
        ProtoBuilder builder = AesGcmSivKeyProto.newBuilder();
        // If the builder was already built, its instance is copied before the key size is set and
        // the flag is cleared; i becomes the key size and i2 goes unchanged into the KeyHolder.
        if (builder.isBuilt) {
            builder.copyOnWrite();
            builder.isBuilt = false;
        }
        AesGcmSivKeyProto.setKeySize((AesGcmSivKeyProto) builder.instance, i);
        AesGcmSivKeyProto key = (AesGcmSivKeyProto) builder.build();
        return new KeyHolder(key, i2);
    }

    @Override // unnamed.KeyManagerBase
    public final KeyFactory createKeyFactory() {
        return new KeyFactoryImpl(this, AesGcmSivKeyProto.class);
    }

    @Override // unnamed.KeyManagerBase
    public final String getTypeUrl() {
        return "type.googleapis.com/google.crypto.tink.AesGcmSivKey";
    }

    @Override // unnamed.KeyManagerBase
    public final int getVersion() {
        return 3;
    }

    @Override // unnamed.KeyManagerBase
    public final KeyProto parseKey(ByteString byteString) {
        return AesGcmSivKey.parseFrom(byteString, GeneratedExtensionRegistry.getInstance());
    }

    @Override // unnamed.KeyManagerBase
    public final void validateKey(KeyProto keyProto) throws GeneralSecurityException {
        AesGcmSivKey aesGcmSivKey = (AesGcmSivKey) keyProto;
        KeyValidator.validateVersion(aesGcmSivKey.getVersion(), getVersion());
        KeyValidator.validateKeySize(aesGcmSivKey.getKeyValue().size());
    }
}
