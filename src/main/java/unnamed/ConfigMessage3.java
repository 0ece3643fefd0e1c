/*
 * Message type with a boolean and an int field, where each static setter also marks its field as
 * present in a bit mask. A single shared default instance is registered through jp6.p in the
 * static initializer and is used to create builders.
 */
package unnamed;

public final class ConfigMessage3 extends jp6 implements sq6 {
  private static final ConfigMessage3 DEFAULT_INSTANCE = new ConfigMessage3();
  /**
   * Bit 1 marks enabled as set and bit 2 marks value as set; the setters only OR bits in and never
   * clear them.
   */
  private int bitFields;
  private boolean enabled;
  private int value;

  public static void setEnabled(ConfigMessage3 builder, boolean value) {
    builder.bitFields |= 1;
    builder.enabled = value;
  }

  public static void setValue(ConfigMessage3 builder, int value) {
    builder.bitFields |= 2;
    builder.value = value;
  }

  public static ConfigMessage3Builder newBuilder() {
    return (ConfigMessage3Builder) DEFAULT_INSTANCE.s();
  }

  static {
    jp6.p(ConfigMessage3.class, DEFAULT_INSTANCE);
  }

  public static ConfigMessage3 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  @Override
  public final Object u(int operation,
      Object start,
      Object param) {
    // Dispatch is on operation minus one: operation 1 returns the byte 1, 4 a fresh instance, 5 a
    // new builder, 6 the default instance, and unknown operations return null.
    int phase = operation - 1;
    switch (phase) {
      default:
        return null;
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2: {
          Object[] state = {
            "", "", ""
          };

          ConfigMessage3 defaultInstance = DEFAULT_INSTANCE;
          return new er6(defaultInstance, "", state);
        }
      case 3:
        return new ConfigMessage3();
      case 4:
        return new ConfigMessage3Builder(null);
      case 5:
        return DEFAULT_INSTANCE;
    }
  }
}
