/*
 * Decodes zigzag-encoded numbers to signed values. For example, 3 becomes -2 and 4 becomes 2.
 */
package unnamed;

public class ZigZag {
  public static int decodeInt(int x) {
    return -(x & 1) ^ (x >>> 1);
  }

  public static long decodeLong(long l) {
    return -(l & 1) ^ (l >>> 1);
  }
}
