/*
 * Manages AES-EAX keys: it registers AesEaxKey with a factory that yields Aead primitives, parses
 * serialized keys, checks them and builds key templates. createKeyTemplate nests an AesEaxParams
 * holding the IV size inside an AesEaxKeyFormat holding the key size. validateKey accepts only
 * keys whose IV size is 12 or 16 bytes, after the version and AES key-size checks.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class AesEaxKeyManager extends KeyTypeManager {

    public AesEaxKeyManager() {
        super(AesEaxKey.class, new AesEaxPrimitiveFactory(Aead.class));
    }

    public static KeyFormatTemplate createKeyTemplate(int keySize, int ivSize, int prefixType) {
        // Before each setter call, a builder whose built flag is set runs copyOnWrite and clears
        // the flag, and only then is its instance changed.
        ProtoBuilder formatBuilder = AesEaxKeyFormat.newBuilder();
        if (formatBuilder.built) {
            formatBuilder.copyOnWrite();
            formatBuilder.built = false;
        }
        AesEaxKeyFormat.setKeySize((AesEaxKeyFormat) formatBuilder.instance, keySize);
        ProtoBuilder paramsBuilder = AesEaxParams.newBuilder();
        if (paramsBuilder.built) {
            paramsBuilder.copyOnWrite();
            paramsBuilder.built = false;
        }
        AesEaxParams.applyIvSize((AesEaxParams) paramsBuilder.instance, ivSize);
        // The params are built first because the format stores the finished AesEaxParams message,
        // not its builder.
        AesEaxParams params = (AesEaxParams) paramsBuilder.build();
        if (formatBuilder.built) {
            formatBuilder.copyOnWrite();
            formatBuilder.built = false;
        }
        AesEaxKeyFormat.setParams((AesEaxKeyFormat) formatBuilder.instance, params);
        return new KeyFormatTemplate((AesEaxKeyFormat) formatBuilder.build(), prefixType);
    }

    @Override
    public final KeyFactoryBase keyFactory() {
        return new AesEaxFormatFactory(this, AesEaxKeyFormat.class);
    }

    @Override
    public final ProtoMessage parseKey(ByteString byteString) {
        // Parsing uses the shared generated extension registry.
        return AesEaxKey.parseFrom(byteString, GeneratedExtensionRegistry.getInstance());
    }

    @Override
    public final String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.AesEaxKey";
    }

    @Override
    public final void validateKey(ProtoMessage message) throws GeneralSecurityException {
        AesEaxKey key = (AesEaxKey) message;
        Validators.validateVersion(key.getVersion(), 0);
        Validators.validateAesKeySize(key.getKeyValue().size());
        // Any other IV size fails: an 8-byte IV throws the exception below even when the version
        // and key size pass.
        if (key.getParams().getIvSize() == 12 || key.getParams().getIvSize() == 16) {
            return;
        }
        throw new GeneralSecurityException("invalid IV size; acceptable values have 12 or 16 bytes");
    }

    @Override
    public final int keyMaterialType() {
        return 3;
    }
}
