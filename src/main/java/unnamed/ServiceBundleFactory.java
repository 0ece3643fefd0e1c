/*
 * Supplies a new ServiceBundle on each get() call. The bundle is built from the context provider,
 * the static DefaultSchedulerPolicy executor, the resource provider's provide() result, and the
 * settings and preferences providers.
 */
package unnamed;

import java.util.Objects;

public final class ServiceBundleFactory implements Supplier3 {
    public final Provider contextProvider;
    public final Provider resourcesProvider;
    public final Provider settingsProvider;
    public final Provider preferencesProvider;

    public ServiceBundleFactory(Provider contextProvider, Provider ignoredProvider, Provider resourcesProvider, Provider settingsProvider, Provider preferencesProvider) {
        this.contextProvider = contextProvider;
        this.resourcesProvider = resourcesProvider;
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final Object get() {
        ContextInfo contextInfo = (ContextInfo) contextProvider.get();
        ListeningExecutor executor = DefaultSchedulerPolicy.executor;
        // A null static executor throws NullPointerException with this message before any provider
        // other than the context one is read.
        Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
        return new ServiceBundle(contextInfo, executor, ((ResourceSetProvider) resourcesProvider).provide(), (SettingsStore) settingsProvider.get(), (ContainerHolder) preferencesProvider.get());
    }
}
