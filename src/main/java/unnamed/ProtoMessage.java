/*
 * Protobuf-lite style message with a deadline and a poll interval that start at -1 and 1000 in
 * each new instance. A single default instance is created and registered with ProtoLiteMessage
 * when the class loads. dispatch maps request numbers 1 to 6 to fixed answers: a byte of 1, null,
 * schema info, a new instance, a builder and the default instance.
 */
package unnamed;

public final class ProtoMessage extends ProtoLiteMessage implements SelectionMarker {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int bitField;
    private long deadlineMillis;
    private int pollIntervalMs;

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        ProtoLiteMessage.registerDefault(ProtoMessage.class, DEFAULT_INSTANCE = new ProtoMessage());
    }

    {
        // The instance initializer runs on every construction, including the default instance's.
        this.deadlineMillis = -1L;
        this.pollIntervalMs = 1000;
    }

    @Override
    public final Object dispatch(final int n, final Object o, final Object o2) {
        // Requests are numbered from 1, so n of 1 maps to case 0 and n of 4 creates a new
        // ProtoMessage; anything outside 1 to 6 returns null.
        switch (n - 1) {
            case 0: {
                return (byte)1;
            }
            case 1: {
                return null;
            }
            case 2: {
                return new MessageSchemaInfo(ProtoMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", "", ValidTypeFilter.INSTANCE });
            }
            case 3: {
                return new ProtoMessage();
            }
            case 4: {
                return new ProtoMessageBuilder(0);
            }
            case 5: {
                return ProtoMessage.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }
}
