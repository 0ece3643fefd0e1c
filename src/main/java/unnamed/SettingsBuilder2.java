/*
 * A settings message type built on AbstractSettings. Both constructors start from a new
 * DefaultSettings.create() value.
 */
package unnamed;

public final class SettingsBuilder2 extends AbstractSettings implements MessageLiteOrBuilder {
   public SettingsBuilder2() {
      super(DefaultSettings.create());
   }

   public SettingsBuilder2(ContinuationHelper helper) {
      super(DefaultSettings.create());
   }
}
