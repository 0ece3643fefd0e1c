/*
 * Protobuf-lite message with a text string and an optional SourceInfo submessage that can be
 * parsed from a ByteString.
 */
package unnamed;

public final class TextMessage extends MessageLite implements SelectionMarker {

    private static final TextMessage DEFAULT_INSTANCE;

    static {
        TextMessage textMessage = new TextMessage();
        DEFAULT_INSTANCE = textMessage;
        MessageLite.registerDefaultInstance(TextMessage.class, textMessage);
    }

    private SourceInfo source;
    private String text = "";

    public static TextMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TextMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Parses using the default instance as the prototype, with the given extension registry.
     */
    public static TextMessage parseFrom(ByteString data, GeneratedExtensionRegistry extensionRegistry) {
        return (TextMessage) MessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Presence is tracked by a null reference, not a bit, and getSource returns SourceInfo's
     * default instance when none is set.
     */
    public final boolean hasSource() {
        return this.source != null;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg1, Object arg2) {
        // The code is reduced by one before matching: 1 gives the byte 1, 3 schema info over a
        // two-entry array, 4 a new message, 5 a TextMessageBuilder, 6 the default, anything else
        // null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new TextMessage();
            case 4:
                return new TextMessageBuilder(1);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final SourceInfo getSource() {
        SourceInfo source = this.source;
        return source == null ? SourceInfo.getDefaultInstance() : source;
    }
}
