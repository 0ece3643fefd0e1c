/*
 * Message class holding a name, a label, a mode and a nested RequestInfo, with presenceBits
 * recording which fields were set. The static setters change an instance directly and mark a bit;
 * the shared DEFAULT_INSTANCE, built and registered once in the static block, backs newBuilder,
 * getDefaultInstance and the dynamicMethod dispatcher.
 */
package unnamed;

import java.util.Objects;

public final class ProtoSettings3 extends MessageLite implements SelectionMarker {

    private static final ProtoSettings3 DEFAULT_INSTANCE;
    /**
     * Bit value 1 marks mode, 2 marks name and 8 marks config, matching the static setters below.
     */
    private int presenceBits;
    private String name = "";
    private String label = "";
    private int mode;
    private RequestInfo config;

    public static void enableMode(ProtoSettings3 settings) {
        settings.mode = 1;
        settings.presenceBits |= 1;
    }

    public static ProtoSettings3Builder newBuilder() {
        return (ProtoSettings3Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ProtoSettings3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setName(ProtoSettings3 settings, String name) {
        // A null name throws NullPointerException before any field or bit changes.
        Objects.requireNonNull(name);
        settings.presenceBits |= 2;
        settings.name = name;
    }

    /**
     * The config is stored as given and bit 8 is set regardless of its value.
     */
    public static void setConfig(ProtoSettings3 settings, RequestInfo config) {
        settings.config = config;
        settings.presenceBits |= 8;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object dynamicMethod(int method, Object firstArg, Object secondArg) {
        // The selector is shifted down by one: method 1 returns byte 1, 3 returns a MessageInfo
        // over the default instance, 4 a fresh empty message, 5 a new builder and 6 the shared
        // default; 2 and any other value return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {
                        "",
                        "",
                        ModeVerifier.INSTANCE,
                        "",
                        "",
                        ""
                };
                ProtoSettings3 defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoSettings3();
            case 4:
                return new ProtoSettings3Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // Runs once at class load, so DEFAULT_INSTANCE exists before newBuilder or
        // getDefaultInstance can be reached.
        ProtoSettings3 defaultInstance = new ProtoSettings3();
        DEFAULT_INSTANCE = defaultInstance;
        MessageLite.registerDefaultInstance(ProtoSettings3.class, defaultInstance);
    }
}
