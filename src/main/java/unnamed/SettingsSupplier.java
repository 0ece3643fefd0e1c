/*
 * Stateless adapter with two shared instances. dispatch tells a Notifiable that it changed, and
 * provide reads the current value from the object that ServiceLocator.INSTANCE supplies.
 */
package unnamed;

public final class SettingsSupplier implements ValueSupplier2, ValueSupplier {
    public static final SettingsSupplier INSTANCE = new SettingsSupplier();
    public static final SettingsSupplier ALT_INSTANCE = new SettingsSupplier();

    @Override
    public void dispatch(Object obj) {
        ((Notifiable) obj).notifyChanged();
    }

    @Override
    public Object provide() {
        LoggerHandle loggerHandle = LoggerHolder.DEFAULT;
        return ServiceLocator.INSTANCE.get().read();
    }
}
