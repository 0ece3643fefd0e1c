/*
 * Holds four byte-string fields of a lite protobuf-style message. Each field has a presence bit in
 * bitField, and the static setters raise that bit when they store a value. Instances come from a
 * builder made from the shared default instance, or from parsing bytes. The runtime reaches
 * construction, builder creation and the default instance through dynamicMethod.
 */
package unnamed;

public final class AdConfigMessage extends MessageLite implements SelectionMarker {
    private static final AdConfigMessage DEFAULT_INSTANCE;
    /**
     * Presence bits are 0x1 for first, 0x2 for second, 0x4 for third and 0x8 for fourth; setting
     * second and then fourth leaves 0xA. The code here only sets bits and never clears them.
     */
    private int bitField;
    private ByteString first;
    private ByteString second;
    private ByteString third;
    private ByteString fourth;

    public AdConfigMessage() {
        // Every field starts as the shared empty ByteString rather than null, so the getters on a
        // fresh or default instance return empty bytes.
        ByteString empty = ByteString.EMPTY;
        this.first = empty;
        this.second = empty;
        this.third = empty;
        this.fourth = empty;
    }

    public final ByteString getFirst() {
        return this.first;
    }

    public static void setFirst(final AdConfigMessage adConfigMessage, final ByteString first) {
        // Static and given the target instance, so a builder can change its own copy; the value is
        // stored as passed, with no null check.
        adConfigMessage.bitField |= 0x1;
        adConfigMessage.first = first;
    }

    public final ByteString getSecond() {
        return this.second;
    }

    public static void setSecond(final AdConfigMessage adConfigMessage, final ByteString second) {
        adConfigMessage.bitField |= 0x2;
        adConfigMessage.second = second;
    }

    public final ByteString getThird() {
        return this.third;
    }

    public static void setThird(final AdConfigMessage adConfigMessage, final ByteString third) {
        adConfigMessage.bitField |= 0x4;
        adConfigMessage.third = third;
    }

    public final ByteString getFourth() {
        return this.fourth;
    }

    public static void setFourth(final AdConfigMessage adConfigMessage, final ByteString fourth) {
        adConfigMessage.bitField |= 0x8;
        adConfigMessage.fourth = fourth;
    }

    public static AdConfigMessageBuilder newBuilder() {
        // The builder is created from the default instance, so it starts with all fields empty and
        // no presence bits set.
        return (AdConfigMessageBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static AdConfigMessage getDefaultInstance() {
        return AdConfigMessage.DEFAULT_INSTANCE;
    }

    public static AdConfigMessage parseFrom(final byte[] array, final GeneratedExtensionRegistry generatedExtensionRegistry) throws InvalidMessageException {
        // Parses the whole array with the given registry, then throws InvalidMessageException if
        // the result is not fully initialized.
        final MessageLite message = parsePartialFrom(DEFAULT_INSTANCE, array, 0, array.length, generatedExtensionRegistry);
        MessageLite.checkMessageInitialized(message);
        return (AdConfigMessage)message;
    }

    // dispatches on the message operation code
    @Override
    public final Object dynamicMethod(final int method, final Object arg0, final Object arg1) {
        // Codes are shifted down by one: code 1 gives the flag 1, code 3 the field-layout info,
        // code 4 a new instance, code 5 a new builder and code 6 the default instance; any other
        // code, including 2, gives null.
        switch (method - 1) {
            case 0:
                return (byte)1;
            case 2:
                return new RawMessageInfo(AdConfigMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", "" });
            case 3:
                return new AdConfigMessage();
            case 4:
                return new AdConfigMessageBuilder(null);
            case 5:
                return AdConfigMessage.DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // Registers the default instance when the class loads, and newBuilder, parseFrom and
        // dynamicMethod all read it.
        MessageLite.registerDefaultInstance(AdConfigMessage.class, DEFAULT_INSTANCE = new AdConfigMessage());
    }
}
