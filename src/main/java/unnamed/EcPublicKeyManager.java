/*
 * Builds a hybrid encrypter from an elliptic-curve public key message. It reads the curve, point
 * coordinates, salt, hash type, point format and DEM key template. It rebuilds the public key
 * through the "EC" KeyFactory and combines all of these into one HybridEncrypter.
 */
package unnamed;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;

public final class EcPublicKeyManager extends PrimitiveFactory {
    public EcPublicKeyManager(Class cls) {
        super(cls);
    }

    @Override // unnamed.PrimitiveFactory
    public final Object createPrimitive(ProtoMessage message) throws GeneralSecurityException {
        EcPublicKeyProto publicKeyProto = (EcPublicKeyProto) message;
        EcParamsProto params = publicKeyProto.getParams();
        KemParamsProto kemParams = params.getKemParams();
        int curveType = EcProtoConverter.toCurveType(kemParams.getCurve());
        byte[] xBytes = publicKeyProto.getX().toByteArray();
        byte[] yBytes = publicKeyProto.getY().toByteArray();
        ECParameterSpec curveSpec = EcCurves.getCurveSpec(curveType);
        // Signum 1 reads the bytes as an unsigned big-endian magnitude, so a leading byte with its
        // high bit set does not make a coordinate negative.
        BigInteger x = new BigInteger(1, xBytes);
        BigInteger y = new BigInteger(1, yBytes);
        ECPoint point = new ECPoint(x, y);
        // The curve check runs before the key spec is built, so no KeyFactory work happens for a
        // point that fails it.
        EcCurves.checkPointOnCurve(point, curveSpec.getCurve());
        ECPublicKeySpec publicKeySpec = new ECPublicKeySpec(point, curveSpec);
        // If the provider rejects the spec, generatePublic throws an InvalidKeySpecException,
        // which is a GeneralSecurityException and leaves this method as declared.
        ECPublicKey publicKey = (ECPublicKey) ((KeyFactory) CryptoEngines.KEY_FACTORY.getInstance("EC")).generatePublic(publicKeySpec);
        DemHelper demHelper = new DemHelper(params.getDemParams().getKeyTemplate());
        return new HybridEncrypter(publicKey, kemParams.getSalt().toByteArray(), EcProtoConverter.toHashType(kemParams.getHashType()), EcProtoConverter.toPointFormat(params.getPointFormat()), demHelper);
    }
}
