/*
 * Operations on untyped message objects: creation, merging, sizing, hashing, equality,
 * initialization checks, freezing, writing into a byte range and reading from a Reader.
 */
package unnamed;

public interface MessageSchema<T> {
    void mergeFrom(Object message, Object other);

    Object newInstance();

    void makeImmutable(Object message);

    int sizeOf(Object message);

    int hashCodeOf(Object message);

    boolean equalsOf(Object message, Object other);

    boolean isInitialized(Object message);

    void writeTo(Object message, byte[] data, int start, int end, MessageContext context);

    void readFrom(Object message, Reader reader);
}
