/*
 * Base for factories that build a primitive object from a ProtoMessage; the class given at
 * construction is kept as primitiveClass.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class PrimitiveFactory {
    public final Class primitiveClass;

    public PrimitiveFactory(Class cls) {
        this.primitiveClass = cls;
    }

    public abstract Object createPrimitive(ProtoMessage message) throws GeneralSecurityException;
}
