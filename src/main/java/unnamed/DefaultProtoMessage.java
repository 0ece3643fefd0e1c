/*
 * Builder seeded with a fresh ProtoFactory message; the ProtoMessageInfo argument is not used by
 * the constructor.
 */
package unnamed;

public final class DefaultProtoMessage extends ProtoBuilder implements SelectionMarker {
    public DefaultProtoMessage(ProtoMessageInfo protoMessageInfo) {
        super(ProtoFactory.create());
    }

    public DefaultProtoMessage() {
        this(null);
    }
}
