/*
 * Keeps one MessageCodec per message class. On a cache miss, messageInfoFor validates the class,
 * fetches its message info from the factory, and picks handlers by two questions: is it
 * message-set wire format, and is it lite or full. Syntax 1 adds extension handling. The result is
 * stored with putIfAbsent, so concurrent callers settle on one codec.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Registry singleton for schemas used by the runtime.
 */
public final class SchemaRegistry {

    /**
     * Created when the class initialises, so a constructor failure surfaces as a
     * class-initialisation error.
     */
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    /**
     * Maps Class keys to MessageCodec values; this class only adds entries.
     */
    public final ConcurrentMap messageInfoCache = new ConcurrentHashMap<>();
    public final MessageSchemaFactory messageInfoFactory;

    public SchemaRegistry() {
        MessageSchemaFactory factory = null;
        try {
            factory = new DefaultSchemaFactory();
        } catch (Throwable t) {
            // rethrow throws t unchanged, including checked types, without wrapping.
            throw rethrow(t);
        }
        messageInfoFactory = factory;
    }

    /**
     * Returns the schema for the given message type, creating and caching it on first use.
     */
    public final MessageCodec messageInfoFor(Class messageType) {
        Charset charset = PrimitiveHasher.CHARSET;
        // A null type fails here with the message "messageType" before any lookup.
        Objects.requireNonNull(messageType, "messageType");
        // Fast path: a schema was already created for this message type.
        MessageCodec schema = (MessageCodec) messageInfoCache.get(messageType);
        if (schema == null) {
            // Slow path: we need to create the schema.
            // Not synchronized; an extra creation is harmless because the first cached schema wins,
            // so subsequent requests get the exact same schema instance.
            DefaultSchemaFactory factory = (DefaultSchemaFactory) this.messageInfoFactory;
            // The constructor always stores a DefaultSchemaFactory, so this cast holds.
            Objects.requireNonNull(factory);
            Class protoClass = SchemaSupport.generatedMessageClass;
            if (!GeneratedLiteMessage.class.isAssignableFrom(messageType)) {
                // Not a lite message: it must extend the generated message class.
                Class generatedClass = SchemaSupport.generatedMessageClass;
                // When generatedMessageClass is null, the check is skipped and any non-lite class
                // is accepted.
                if (generatedClass != null && !generatedClass.isAssignableFrom(messageType)) {
                    throw new IllegalArgumentException("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                }
            }
            MessageInfoData messageInfo = factory.infoFactory.messageInfoFor(messageType);
            boolean isMessageSet = messageInfo.isMessageSetWireFormat();
            boolean isLite = GeneratedLiteMessage.class.isAssignableFrom(messageType);
            if (isMessageSet) {
                // Lite message sets use LITE for both the unknown-field and extension handling.
                if (isLite) {
                    UnknownFieldHandler unknownFields = SchemaSupport.liteUnknownFields;
                    ExtensionHandler unusedLiteExtensions = ExtensionHandlers.LITE;
                    ExtensionHandler extensions = ExtensionHandlers.LITE;
                    ProtoMessage defaultInstance = messageInfo.defaultInstance();
                    schema = new MessageSetCodec(unknownFields, extensions, defaultInstance);
                } else {
                    UnknownFieldHandler unknownFields = SchemaSupport.unknownFieldsWithExtensions;
                    ExtensionHandler extensions = ExtensionHandlers.FULL;
                    // FULL may be absent when the full runtime is not loaded, so message sets fail
                    // fast here.
                    if (extensions == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    ProtoMessage defaultInstance = messageInfo.defaultInstance();
                    schema = new MessageSetCodec(unknownFields, extensions, defaultInstance);
                }
            } else {
                ExtensionHandler extensions = null;
                MapFieldHandler mapFields;
                InstanceFactory instanceFactory;
                UnknownFieldHandler unknownFields;
                ListFieldHandler listFields;
                if (isLite) {
                    // Lite syntax 1 adds LITE extensions; any other syntax leaves extensions null.
                    if (messageInfo.syntax() == 1) {
                        instanceFactory = InstanceFactories.LITE;
                        listFields = ListFieldHandler.LITE;
                        unknownFields = SchemaSupport.liteUnknownFields;
                        ExtensionHandler unusedLiteExtensions = ExtensionHandlers.LITE;
                        extensions = ExtensionHandlers.LITE;
                    } else {
                        instanceFactory = InstanceFactories.LITE;
                        listFields = ListFieldHandler.LITE;
                        unknownFields = SchemaSupport.liteUnknownFields;
                    }
                    mapFields = MapFieldHandlers.LITE;
                } else if (messageInfo.syntax() == 1) {
                    instanceFactory = InstanceFactories.FULL;
                    listFields = ListFieldHandler.FULL;
                    unknownFields = SchemaSupport.unknownFieldsWithExtensions;
                    extensions = ExtensionHandlers.FULL;
                    if (extensions == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    mapFields = MapFieldHandlers.FULL;
                } else {
                    instanceFactory = InstanceFactories.FULL;
                    listFields = ListFieldHandler.FULL;
                    unknownFields = SchemaSupport.unknownFieldsPlain;
                    mapFields = MapFieldHandlers.FULL;
                }
                schema = ReflectiveCodec.create(messageInfo, instanceFactory, listFields, unknownFields, extensions, mapFields);
            }
            // put is null when this thread stored first. Otherwise the earlier codec is returned
            // and the one built here is dropped.
            MessageCodec put = (MessageCodec) messageInfoCache.putIfAbsent(messageType, schema);
            return put != null ? put : schema;
        } else {
            return schema;
        }
    }

    /**
     * Because the cast to T is unchecked, x leaves as-is. Callers write "throw rethrow(t)" so the
     * compiler sees that the path ends; the method itself never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
