/*
 * Empty generic base for lite message builders, tying each builder type to its message type and to
 * itself.
 */
package unnamed;

public abstract class MessageBuilder2<MessageType extends MessageLiteType<MessageType, BuilderType>, BuilderType extends MessageBuilder2<MessageType, BuilderType>>
        implements LiteMessageBuilder {

}
