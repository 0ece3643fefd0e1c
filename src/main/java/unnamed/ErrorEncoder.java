/*
 * A fallback encoder, shared through INSTANCE, that fails on every call with an EncodingException
 * naming the runtime class of the first argument.
 */
package unnamed;

public final class ErrorEncoder implements ConverterCallback {

    public static final ErrorEncoder INSTANCE = new ErrorEncoder();

    @Override
    public final void encode(Object o, Object o2) {
        throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
    }
}
