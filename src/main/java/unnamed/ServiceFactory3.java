/*
 * Supplier that builds a new EngineInitCallable on every get, taking each dependency from its
 * Provider. The clock comes from ClockSource.getInstance(), and each call makes a fresh InitState,
 * so no state is shared between returned objects.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ServiceFactory3 implements Supplier3 {

    public final Provider contextSource;
    public final Provider executorProvider;
    public final Provider configProvider;
    public final Provider accountProvider;
    public final Provider clockProvider;
    public final Provider preferenceProvider;
    public final Provider storageProvider;
    public final Provider networkProvider;
    public final Provider cacheProvider;

    public ServiceFactory3(Provider contextSource, Provider executorProvider, Provider configProvider, Provider accountProvider, Provider clockProvider, Provider ignoredProvider, Provider preferenceProvider, Provider storageProvider, Provider networkProvider, Provider cacheProvider) {
        this.contextSource = contextSource;
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
        this.accountProvider = accountProvider;
        this.clockProvider = clockProvider;
        this.preferenceProvider = preferenceProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        return create();
    }

    public final Object create() {
        // The context and settings are read by casting two providers to ContextProvider and
        // SettingsHolder and calling their own getters instead of get, so a provider of another
        // type makes this throw ClassCastException.
        return new EngineInitCallable(((ContextProvider) this.contextSource).getContext(), (Executor) this.executorProvider.get(), (AdConfig) this.configProvider.get(), ((SettingsHolder) this.accountProvider).getSettings(), ClockSource.getInstance(), new InitState(), (PreferenceStore) this.preferenceProvider.get(), (StorageHelper) this.storageProvider.get(), (NetworkMonitor) this.networkProvider.get(), (CacheManager) this.cacheProvider.get());
    }
}
