/*
 * Static helpers. One maps codes 1 to 3 to names and any other code to the text "null". The other
 * joins three strings.
 */
package unnamed;

public final class StringHelpers {
  public static String errorCodeName(int code) {
    if (code == 1) {
      return "OK";
    }
    if (code != 2) {
      return code != 3 ? "null" : "AUTH_ERROR";
    }
    return "BAD_CONFIG";
  }

  public static StringBuilder concat3(String s1, String s2, String s3) {
    return new StringBuilder().append(s1).append(s2).append(s3);
  }
}
