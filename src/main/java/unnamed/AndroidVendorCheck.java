/*
 * Tells whether the running Java vendor property equals the Android one.
 */
package unnamed;

public final class AndroidVendorCheck {
  public static boolean isAndroidVendor() {
    return "The Android Project".equals(System.getProperty("java.vendor"));
  }
}
