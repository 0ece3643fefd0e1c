/*
 * Carries count, limit and offset ints as a message type whose single default instance is
 * registered with ProtoMessage at class load. handleOperation follows the same numbered dispatch,
 * here with a three-entry field table.
 */
package unnamed;

public final class SizeInfoMessage extends ProtoMessage
    implements SelectionMarker {

  private int count;
  private int limit;
  private int offset;

  @Override
  public final Object handleOperation(int op, Object arg, Object arg2) {
    // Opcodes 1, 3, 4, 5 and 6 map to indexes 0, 2, 3, 4 and 5; index 1 and all others fall
    // through to null.
    int index = op - 1;
    if (index == 0) return (byte) 1;
    if (index == 2) {
      Object[] layout = {
        "", 
        "",
        "" 
      };
      SizeInfoMessage defaultInstance = DEFAULT_INSTANCE;
      return new FieldLayoutInfo(defaultInstance, "", layout);
    }
    if (index == 3) return new SizeInfoMessage();
    if (index == 4) return new SizeInfoMessageBuilder(1);
    if (index == 5) return DEFAULT_INSTANCE;
    return null;
  }

  public static SizeInfoMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final SizeInfoMessage DEFAULT_INSTANCE = new SizeInfoMessage();

  static {
    ProtoMessage.registerDefaultInstance(SizeInfoMessage.class, DEFAULT_INSTANCE);
  }
}
