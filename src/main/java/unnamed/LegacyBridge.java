/*
 * Deprecated adapter whose constructor ignores both its options and its device IDs.
 */
package unnamed;

@Deprecated
public final class LegacyBridge extends LegacyAdapter {
   public LegacyBridge(LegacyOptions options, TestDeviceIds deviceIds) {
   }
}
