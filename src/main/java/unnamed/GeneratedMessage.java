/*
 * Defines a message type whose behavior is dispatched through one integer-coded method, with one
 * shared default instance built and registered with MessageLite when the class loads. New
 * instances start with an empty list and empty byte strings.
 */
package unnamed;

public final class GeneratedMessage
        extends MessageLite implements SelectionMarker {
    private static final GeneratedMessage DEFAULT_INSTANCE;
    private int bitField;
    private FieldMessage field;
    private int count;
    /**
     * Starts at 2 and is set to 0 or 1 only by the fallthrough branch of dynamicMethod.
     */
    private byte memoizedIsInitialized;
    private MessageList list;
    private ByteString defaultValue;
    private ByteString secondValue;
    private ByteString thirdValue;

    public GeneratedMessage() {
        this.memoizedIsInitialized = 2;
        this.list = ArrayMessageList.EMPTY;
        this.defaultValue = ByteString.EMPTY;
        ByteString byteString;
        byteString = ByteString.EMPTY;
        this.secondValue = byteString;
        byteString = ByteString.EMPTY;
        this.thirdValue = byteString;
    }

    static {
        DEFAULT_INSTANCE = new GeneratedMessage();
        MessageLite.registerDefaultInstance(GeneratedMessage.class, DEFAULT_INSTANCE);
    }

    public static GeneratedMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg, Object extra) {
        // Codes are shifted by one: 1 returns the marker, 3 the schema info, 4 a new instance, 5 a
        // builder and 6 the default, while 2 and unlisted codes fall through.
        switch (method - 1) {
            case 0: {
                return memoizedIsInitialized;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", "", ListEntry.class, "", "", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new GeneratedMessage();
            }
            case 4: {
                return new MessageBuilder();
            }
            case 5: {
                return GeneratedMessage.DEFAULT_INSTANCE;
            }
            default: {
                break;
            }
        }
        // Example: code 2 with a null arg stores 0, with any other arg 1, and the call returns
        // null.
        this.memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
        return null;
    }

}
