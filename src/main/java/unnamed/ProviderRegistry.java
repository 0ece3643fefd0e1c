/*
 * Wires a graph of providers from an application component plus a Context and a string. It wraps
 * the context and string as instance providers and builds a primary and a secondary config
 * factory. It then layers loader and adapter factories on top of those. Each factory takes
 * providers created on earlier lines, so the statement order is required.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class ProviderRegistry {
    public final ComponentProvider contextProvider;
    public final ComponentProvider stringProvider;
    public final ComponentProvider mainProvider;
    public final ComponentProvider lazyFlagProvider;
    /**
     * fsProvider and vsProvider hold the primary and secondary loader providers; ksProvider and
     * zProvider hold the adapter providers built on them.
     */
    public final ComponentProvider fsProvider;
    public final ComponentProvider ksProvider;
    public final ComponentProvider uuProvider;
    public final ComponentProvider vsProvider;
    public final ComponentProvider zProvider;

    public ProviderRegistry(AppComponent component, Context context, String str) {
        // A null context or string throws NullPointerException with "instance cannot be null"
        // before any field is set.
        Objects.requireNonNull(context, "instance cannot be null");
        this.contextProvider = new InstanceProvider(context);
        Objects.requireNonNull(str, "instance cannot be null");
        this.stringProvider = new InstanceProvider(str);
        ComponentProvider configSource = component.configSourceProvider;
        ComponentProvider configExtra = component.configExtraProvider;
        this.mainProvider = new PrimaryConfigFactory(this.contextProvider, configSource, configExtra);
        // This one flag provider is shared by both the primary and secondary loader and adapter
        // chains.
        ComponentProvider flagFactory = new FlagFactory(configSource, 1);
        Object unset = CachedProvider.UNSET;
        // The instanceof test keeps an existing CachedProvider as is instead of wrapping it again;
        // the same pattern repeats for each cached provider below.
        this.lazyFlagProvider = flagFactory instanceof CachedProvider ? flagFactory : new CachedProvider(flagFactory);
        ComponentProvider executorProvider = component.executorProvider;
        ComponentProvider adapterSource = component.adapterSourceProvider;
        SharedDependency shared = StaticDependencies.SHARED;
        ComponentProvider environment = component.environmentProvider;
        // The primary loader needs mainProvider and lazyFlagProvider, so both must already be
        // assigned at this point.
        ComponentProvider loaderFactory = new PrimaryLoaderFactory(this.contextProvider, executorProvider, adapterSource, this.mainProvider, this.lazyFlagProvider, shared, environment, 0);
        this.fsProvider = loaderFactory instanceof CachedProvider ? loaderFactory : new CachedProvider(loaderFactory);
        ComponentProvider adapterSource2 = component.adapterSourceProvider;
        ComponentProvider environment2 = component.environmentProvider;
        // Passing fsProvider ties the primary adapter chain to the primary loader.
        ComponentProvider adapterFactory = new PrimaryAdapterFactory(adapterSource2, this.contextProvider, this.stringProvider, this.fsProvider, this.lazyFlagProvider, environment2);
        this.ksProvider = !(adapterFactory instanceof CachedProvider) ? new CachedProvider(adapterFactory) : adapterFactory;
        ComponentProvider configSource2 = component.configSourceProvider;
        ComponentProvider configExtra2 = component.configExtraProvider;
        // The secondary config gets the same inputs as mainProvider but is a separate, uncached
        // factory.
        this.uuProvider = new SecondaryConfigFactory(this.contextProvider, configSource2, configExtra2);
        ComponentProvider executorProvider2 = component.executorProvider;
        ComponentProvider adapterSource3 = component.adapterSourceProvider;
        ComponentProvider environment3 = component.environmentProvider;
        // The secondary loader mirrors the primary one but reads uuProvider and takes no trailing
        // int.
        ComponentProvider secondaryLoaderFactory = new SecondaryLoaderFactory(this.contextProvider, executorProvider2, adapterSource3, this.uuProvider, this.lazyFlagProvider, shared, environment3);
        this.vsProvider = secondaryLoaderFactory instanceof CachedProvider ? secondaryLoaderFactory : new CachedProvider(secondaryLoaderFactory);
        ComponentProvider adapterSource4 = component.adapterSourceProvider;
        ComponentProvider environment4 = component.environmentProvider;
        // Passing vsProvider ties the secondary adapter chain to the secondary loader.
        ComponentProvider secondaryAdapterFactory = new SecondaryAdapterFactory(adapterSource4, this.contextProvider, this.stringProvider, this.vsProvider, this.lazyFlagProvider, environment4, 1);
        this.zProvider = !(secondaryAdapterFactory instanceof CachedProvider) ? new CachedProvider(secondaryAdapterFactory) : secondaryAdapterFactory;
    }
}
