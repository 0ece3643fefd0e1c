/*
 * Names CipherPrimitive as both key and message class, and wraps a given ByteKeyLookup in a new
 * WrappedPrimitive when asked for an instance.
 */
package unnamed;

import java.util.logging.Logger;

public final class ProtoFactory implements WrapperFactory {

    static {
        Logger.getLogger(ProtoFactory.class.getName());
    }

    @Override
    public final Class getKeyClass() {
        return CipherPrimitive.class;
    }

    @Override
    public final Class getMessageClass() {
        return CipherPrimitive.class;
    }

    @Override
    public final Object createInstance(ByteKeyLookup byteKeyLookup) {
        return new WrappedPrimitive(byteKeyLookup);
    }
}
