/*
 * Protobuf-lite config message that records which optional fields are set as bits in bitField0.
 * Static setters change an instance and set its bit, and dynamicMethod supplies the runtime with
 * schema info, new instances and builders.
 */
package unnamed;

import java.util.Objects;

public final class ConfigMessage2 extends MessageLite implements SelectionMarker {

    private static final ConfigMessage2 DEFAULT_INSTANCE;

    private int bitField0;

    private int version;

    private ConfigMetadata metadata;

    private int priority;

    private String label = "";

    /**
     * timeoutMs, intervalMs and batchSize all default to 1000; instance initializers run in every
     * constructor, so the default instance built in the static block gets all three even though
     * two are declared after it.
     */
    private int timeoutMs = 1000;

    static {
        ConfigMessage2 message = new ConfigMessage2();
        DEFAULT_INSTANCE = message;
        MessageLite.registerDefaultInstance(ConfigMessage2.class, message);
    }

    private int intervalMs = 1000;

    private ConfigValue config;

    private int batchSize = 1000;

    public static ConfigMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConfigMessage2 getInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setLabel(ConfigMessage2 instance, String value) {
        instance.bitField0 |= 1;
        instance.label = value;
    }

    public static void setConfig(ConfigMessage2 instance, ConfigValue value) {
        // A null value throws before anything changes, so bit 8 is set only once config holds a
        // value; setLabel, by contrast, sets bit 1 without a null check.
        Objects.requireNonNull(value);
        instance.config = value;
        instance.bitField0 |= 8;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg1, Object arg2) {
        // The code is reduced by one before matching: 1 gives the byte 1, 3 schema info over a
        // twelve-entry array, 4 a new message, 5 a builder, 6 the shared default, anything else
        // null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", ConfigFields.verifier, "", ConfigFields.verifier, "", ConfigFields.verifier});
            case 3:
                return new ConfigMessage2();
            case 4:
                return new ConfigMessage2Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
