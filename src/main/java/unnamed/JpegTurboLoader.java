/*
 * Tries once, when the class initializes, to load the jpegturboengine native library and records
 * success in nativeLoaded; any Throwable counts as failure.
 */
package unnamed;

public class JpegTurboLoader {
  public static boolean nativeLoaded;

  static {
    boolean bool;
    try {
      System.loadLibrary("jpegturboengine");
      bool = true;
    } catch (Throwable throwable) {
      bool = false;
    } 
    nativeLoaded = bool;
  }
}
