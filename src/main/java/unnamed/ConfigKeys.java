/*
 * Holds one shared static key set built from five short field names.
 */
package unnamed;

public class ConfigKeys {
  public static KeyUtils.KeySet fieldNames = KeyUtils.KeySet.of("nm", "c", "o", "tr", "hd");
}
