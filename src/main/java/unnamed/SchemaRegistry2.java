/*
 * Builds and caches one protobuf schema per message class. On a cache miss, schemaFor checks that
 * the class is a lite message, or extends the generated message base when that base is loaded. It
 * then gets the class's message info from the provider's delegate and picks either a message-set
 * schema or a reflective field schema, with lite or full handlers chosen by message kind and
 * syntax. The result is published with putIfAbsent, so concurrent callers share the first schema
 * stored. DEFAULT is a shared instance.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry2 {
    public static final SchemaRegistry2 DEFAULT = new SchemaRegistry2();
    public final MessageInfoProvider messageInfoFactory;
    /**
     * Entries are only ever added here, never removed.
     */
    public final ConcurrentMap<Class<?>, ProtoSchema<?>> schemaCache = new ConcurrentHashMap<>();

    public SchemaRegistry2() {
        this.messageInfoFactory = new DefaultInfoProvider();
    }

    public <T> ProtoSchema<T> schemaFor(Class<T> cls) {
        Charset charset = ProtoSupport.DEFAULT_CHARSET;
        Objects.requireNonNull(cls, "messageType");
        ProtoSchema schema = this.schemaCache.get(cls);
        if (schema == null) {
            // This cast always succeeds, because messageInfoFactory is final and the constructor
            // sets it to a DefaultInfoProvider.
            DefaultInfoProvider provider = (DefaultInfoProvider) this.messageInfoFactory;
            Objects.requireNonNull(provider);
            Class<?> generatedClass = SchemaSupport.GENERATED_MESSAGE_CLASS;
            // Only lite messages or subclasses of the loaded generated message base are accepted
            if (!LiteMessageBase.class.isAssignableFrom(cls)) {
                Class generatedMessageClass = SchemaSupport.GENERATED_MESSAGE_CLASS;
                // When the generated base class is null, only the lite check applies, so any class
                // is accepted.
                if (generatedMessageClass != null && !generatedMessageClass.isAssignableFrom(cls)) {
                    throw new IllegalArgumentException("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                }
            }
            MessageInfoData info = provider.delegate.messageInfoFor(cls);
            // Message-set types get a dedicated schema, all others a field-based one
            if (info.isMessageSet()) {
                // Lite message sets use the lite unknown-field and extension handlers. Full ones
                // need ExtensionHandlers.FULL and fail with IllegalStateException when it is null.
                if (LiteMessageBase.class.isAssignableFrom(cls)) {
                    UnknownFieldsHandler unknownFields = SchemaSupport.UNKNOWN_FIELDS_LITE;
                    ExtensionHandler<?> liteExtensions = ExtensionHandlers.LITE;
                    ExtensionHandler extensionHandler = ExtensionHandlers.LITE;
                    ProtoMessage defaultInstance = info.getDefaultInstance();
                    schema = new MessageSetProtoSchema<>(unknownFields, extensionHandler, defaultInstance);
                } else {
                    UnknownFieldsHandler unknownFields = SchemaSupport.UNKNOWN_FIELDS_FULL_WITH_EXTENSIONS;
                    ExtensionHandler extensionHandler = ExtensionHandlers.FULL;
                    if (extensionHandler == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    ProtoMessage defaultInstance = info.getDefaultInstance();
                    schema = new MessageSetProtoSchema<>(unknownFields, extensionHandler, defaultInstance);
                }
            } else {
                boolean isLite = LiteMessageBase.class.isAssignableFrom(cls);
                ExtensionHandler extensionHandler = null;
                MapFieldHandler mapHandler;
                InstanceCreator instanceCreator;
                UnknownFieldsHandler unknownFields;
                ListFieldHandler listHandler;
                if (isLite) {
                    // For lite messages, syntax 1 is the only case that gets an extension handler.
                    // For example, a lite class with syntax 1 gets the LITE creator, list,
                    // unknown-field, extension and map handlers, while the same class with any
                    // other syntax gets the same handlers but a null extension handler.
                    if (info.getSyntax() == 1) {
                        instanceCreator = InstanceCreators.LITE;
                        listHandler = ListFieldHandler.LITE;
                        unknownFields = SchemaSupport.UNKNOWN_FIELDS_LITE;
                        ExtensionHandler<?> liteExtensions = ExtensionHandlers.LITE;
                        extensionHandler = ExtensionHandlers.LITE;
                    } else {
                        instanceCreator = InstanceCreators.LITE;
                        listHandler = ListFieldHandler.LITE;
                        unknownFields = SchemaSupport.UNKNOWN_FIELDS_LITE;
                    }
                    mapHandler = MapFieldHandlers.LITE;
                } else if (info.getSyntax() == 1) {
                    instanceCreator = InstanceCreators.FULL;
                    listHandler = ListFieldHandler.FULL;
                    unknownFields = SchemaSupport.UNKNOWN_FIELDS_FULL_WITH_EXTENSIONS;
                    extensionHandler = ExtensionHandlers.FULL;
                    if (extensionHandler == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    mapHandler = MapFieldHandlers.FULL;
                } else {
                    instanceCreator = InstanceCreators.FULL;
                    listHandler = ListFieldHandler.FULL;
                    unknownFields = SchemaSupport.UNKNOWN_FIELDS_FULL_PLAIN;
                    mapHandler = MapFieldHandlers.FULL;
                }
                schema = ReflectiveProtoSchema.newSchema(info, instanceCreator, listHandler, unknownFields, extensionHandler, mapHandler);
            }
            // Another thread may have cached a schema first; prefer that one
            ProtoSchema existing = this.schemaCache.putIfAbsent(cls, schema);
            // A schema built here that lost the race is discarded, so every caller for a class
            // receives the same instance.
            if (existing != null) {
                schema = existing;
            }
        }
        return schema;
    }

    public <T> ProtoSchema<T> schemaForInstance(T t) {
        // Uses the runtime class, so a subclass instance gets the subclass's schema, and a null
        // argument throws NullPointerException.
        return (ProtoSchema<T>) schemaFor(t.getClass());
    }
}
