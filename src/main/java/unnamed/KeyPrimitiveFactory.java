/*
 * Builds a MacPrimitive from the key value bytes and tag size of a KeyProto. Any other KeyMessage
 * fails the cast with ClassCastException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class KeyPrimitiveFactory extends PrimitiveFactory {
    public KeyPrimitiveFactory(Class cls) {
        super(cls);
    }

    @Override // unnamed.PrimitiveFactory
    public final Object createPrimitive(KeyMessage keyMessage) throws GeneralSecurityException {
        KeyProto keyProto = (KeyProto) keyMessage;
        return new MacPrimitive(keyProto.getKeyValue().toBytes(), keyProto.getParams().getTagSize());
    }
}
