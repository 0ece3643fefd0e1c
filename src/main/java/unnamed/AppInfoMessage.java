/*
 * Holds an app's name, id, token, an enabled flag and an int of flags as a message type with
 * read-only getters. One shared default instance is created at class load and registered with
 * ProtoMessage, and handleOperation answers the runtime's numbered requests.
 */
package unnamed;

@Deprecated
public final class AppInfoMessage extends ProtoMessage
    implements SelectionMarker {

  private int flags;

  private String appName = "";
  private String appId = "";
  private String token = "";

  private boolean enabled;

  @Override
  public final Object handleOperation(int opcode, Object arg1, Object arg2) {
    switch (opcode - 1) {
      case 0:
        return (byte) 1;

      case 2:
        Object[] fields = {"", "", "", "", ""};
        AppInfoMessage defaultInstance = DEFAULT_INSTANCE;
        return new FieldLayoutInfo(defaultInstance, "", fields);

      case 3:
        return new AppInfoMessage();

      case 4:
        return new AppInfoMessageBuilder(1);

      case 5:
        return DEFAULT_INSTANCE;

      default:
        return null;
    }
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final String getAppId() {
    return appId;
  }

  public final String getToken() {
    return token;
  }

  public final String getAppName() {
    return appName;
  }

  // Single shared default instance
  public static AppInfoMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Declared before the static block so the instance already exists when it is registered.
   */
  private static final AppInfoMessage DEFAULT_INSTANCE = new AppInfoMessage();

  static {
    ProtoMessage.registerDefaultInstance(AppInfoMessage.class, DEFAULT_INSTANCE);
  }
}
