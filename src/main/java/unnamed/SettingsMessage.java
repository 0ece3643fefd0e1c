/*
 * Protobuf-lite settings message whose only behaviour is giving the runtime, through
 * dynamicMethod, its schema info, new instances, a builder and the shared default.
 */
package unnamed;

public final class SettingsMessage extends MessageLite implements SelectionMarker {

    private static final SettingsMessage DEFAULT_INSTANCE;

    static {
        SettingsMessage message = new SettingsMessage();
        DEFAULT_INSTANCE = message;
        MessageLite.registerDefaultInstance(SettingsMessage.class, message);
    }

    private int bitField0;
    private int version;
    private int priority;

    private long timestamp;

    private int ttl;

    private SettingsConfig settings;

    /**
     * Defaults to 1000; the other fields start at zero or null.
     */
    private int maxEntries = 1000;

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg1, Object arg2) {
        // The code is reduced by one before matching: 1 gives the byte 1, 3 schema info over an
        // eight-entry array, 4 a new message, 5 a SelectableBuilder, 6 the default, anything else
        // null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ConfigFields.verifier, "", "", "", "", ""});
            case 3:
                return new SettingsMessage();
            case 4:
                return new SelectableBuilder(1);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
