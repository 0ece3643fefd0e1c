/*
 * Writes an enabled flag and an integer value into a fresh config sub-message, builds it, and
 * stores that message in the settings being built.
 */
package unnamed;

public final class ConfigUpdateAction implements SettingsAction {
    public final boolean enabled;
    public final int value;

    public ConfigUpdateAction(boolean enabled, int value) {
        this.enabled = enabled;
        this.value = value;
    }

    @Override
    public final void apply(SettingsBuilder settings) {
        boolean enabled = this.enabled;
        int value = this.value;
        int mode = SettingsController.MODE;
        ProtoBuilder builder = ConfigMessage3.newBuilder();
        // The flag is written only when it differs from the fresh builder's current value, but the
        // integer is always written.
        if (((ConfigMessage3) builder.instance).isEnabled() != enabled) {
            if (builder.isBuilt) {
                builder.copyOnWrite();
                builder.isBuilt = false;
            }
            ConfigMessage3.setEnabled((ConfigMessage3) builder.instance, enabled);
        }
        if (builder.isBuilt) {
            builder.copyOnWrite();
            builder.isBuilt = false;
        }
        ConfigMessage3.setValue((ConfigMessage3) builder.instance, value);
        ConfigMessage3 message = (ConfigMessage3) builder.build();
        // The settings instance is copied before the change if it was already built, so messages
        // built from it earlier keep their contents.
        if (settings.isBuilt) {
            settings.copyOnWrite();
            settings.isBuilt = false;
        }
        SettingsMessage.setConfig((SettingsMessage) settings.instance, message);
    }
}
