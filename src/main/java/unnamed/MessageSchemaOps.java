/*
 * Abstract operations on message objects passed as Object: sizing, hashing, merging, making
 * immutable, building, setting fields, reading from a stream, and adding a fixed64 value by field
 * number.
 */
package unnamed;

public abstract class MessageSchemaOps {
    public abstract int sizeOf(Object message);

    public abstract int hashOf(Object message);

    public abstract Object toImmutable(Object message);

    public abstract Object merge(Object dest, Object src);

    public abstract Object newBuilder();

    public abstract void addFixed64(Object message, int fieldNumber, long fixedValue);

    public abstract void makeImmutable(Object message);

    public abstract void setFields(Object message, Object messageBuilder);

    public abstract void readFrom(Object message, MessageStream reader);
}
