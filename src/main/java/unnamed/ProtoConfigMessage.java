/*
 * Protobuf-lite message with two nested config fields and a timeout that defaults to 1000 ms. Its
 * single default instance is registered at class load. dispatchMethod maps operation codes to the
 * initialization status, schema info, a new instance, a builder or the default instance.
 */
package unnamed;

public final class ProtoConfigMessage extends LiteMessage implements SelectionMarker {
    /**
     * This must be built before the static block below registers it. Static initializers run top
     * to bottom, so that order holds.
     */
    private static final ProtoConfigMessage DEFAULT_INSTANCE = new ProtoConfigMessage();
    private int bitField;
    private PrimaryConfig primaryConfig;
    private SecondaryConfig secondaryConfig;
    private int timeoutMs = 1000;

    static {
        LiteMessage.registerDefaultInstance(ProtoConfigMessage.class, DEFAULT_INSTANCE);
    }

    public static ProtoConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatchMethod(int opCode, Object obj, Object obj2) {
        // opCode is shifted down by one. OpCode 1 returns 1 (initialized), opCodes 3 to 6 hit
        // cases 2 to 5, and opCode 2 or anything beyond 6 returns null.
        switch (opCode - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objs = new Object[]{"", "", ProtoFieldTypes.FIELD_TYPE, "", ""};
                return new MessageSchemaInfo(
                        DEFAULT_INSTANCE,
                        "",
                        objs);
            }
            case 3: {
                return new ProtoConfigMessage();
            }
            case 4: {
                return new DefaultBuilder(0);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }
}
