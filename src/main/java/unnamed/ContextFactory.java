/*
 * Builds a new ContextService on every get call, from the context and config of the first two
 * providers and the logger of the third. The third provider is cast to SettingsHolder and its
 * logger is read directly, so it must be a SettingsHolder.
 */
package unnamed;

import android.content.Context;

public final class ContextFactory implements Supplier3 {
    public final Provider contextProvider;
    public final Provider configProvider;
    public final Provider settingsProvider;

    public ContextFactory(Provider contextProvider, Provider configProvider, Provider settingsProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) this.contextProvider.get();
        ServiceConfig config = (ServiceConfig) this.configProvider.get();
        AnalyticsLogger settings = ((SettingsHolder) this.settingsProvider).getLogger();

        return new ContextService(context, config, settings);
    }
}
