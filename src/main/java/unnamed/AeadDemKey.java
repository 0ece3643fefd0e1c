/*
 * Builds the DEM key for an AEAD key template. The template's type URL picks one of three key
 * formats; the template's serialized value is parsed as that format to read the key size, and the
 * template itself goes to DemKeyFactory to make the key. Only the key field for the chosen type is
 * set, so the other two stay null. demKeySize is the parsed key size for GCM and the extra type,
 * and the sum of the CTR and HMAC sizes for CTR-HMAC.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class AeadDemKey implements DemKeyProvider {
    public final String keyType;
    public GcmKey gcmKey;
    public final int demKeySize;
    public CtrHmacKey ctrHmacKey;
    public int aesCtrKeySize;
    public AlternateKey alternateKey;

    public AeadDemKey(KeyTemplateData keyTemplate) throws GeneralSecurityException {
        String typeUrl = keyTemplate.getTypeUrl();
        this.keyType = typeUrl;
        if (typeUrl.equals(AeadKeyTypes.GCM_TYPE_URL)) {
            try {
                // A parse failure is rethrown as GeneralSecurityException, so callers only have to
                // handle that one checked type.
                GcmKeyFormat keyFormat = GcmKeyFormat.parseFrom(keyTemplate.getValue(), ProtoRegistry.getEmpty());
                this.gcmKey = (GcmKey) DemKeyFactory.newKey(keyTemplate);
                this.demKeySize = keyFormat.getKeySize();
            } catch (ProtoParseException e) {
                throw new GeneralSecurityException("invalid KeyFormat protobuf, expected AesGcmKeyFormat", e);
            }
        } else if (typeUrl.equals(AeadKeyTypes.CTR_HMAC_TYPE_URL)) {
            try {
                CtrHmacKeyFormat keyFormat2 = CtrHmacKeyFormat.parseFrom(keyTemplate.getValue(), ProtoRegistry.getEmpty());
                this.ctrHmacKey = (CtrHmacKey) DemKeyFactory.newKey(keyTemplate);
                this.aesCtrKeySize = keyFormat2.getCtrKeyFormat().getKeySize();
                int hmacKeySize = keyFormat2.getHmacKeyFormat().getKeySize();
                // For example, a CTR key size of 16 with an HMAC key size of 32 gives demKeySize
                // 48.
                this.demKeySize = this.aesCtrKeySize + hmacKeySize;
            } catch (ProtoParseException e2) {
                throw new GeneralSecurityException("invalid KeyFormat protobuf, expected AesCtrHmacAeadKeyFormat", e2);
            }
        } else if (typeUrl.equals(ExtraAeadKeyTypes.TYPE_URL)) {
            try {
                AlternateKeyFormat keyFormat3 = AlternateKeyFormat.parseFrom(keyTemplate.getValue(), ProtoRegistry.getEmpty());
                this.alternateKey = (AlternateKey) DemKeyFactory.newKey(keyTemplate);
                this.demKeySize = keyFormat3.getKeySize();
            } catch (ProtoParseException e3) {
                throw new GeneralSecurityException("invalid KeyFormat protobuf, expected AesCtrHmacAeadKeyFormat", e3);
            }
        } else {
            // Any other type URL is rejected, with the URL included in the message.
            throw new GeneralSecurityException("unsupported AEAD DEM key type: ".concat(String.valueOf(typeUrl)));
        }
    }
}
