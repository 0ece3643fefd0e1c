/*
 * Builds a new ServiceContainer from ten injected providers on every get() call, and caches
 * nothing, so each call gives a separate container. Three providers are never called: they are
 * cast to wrapper types and a value is read from their module field. Three more are cast to holder
 * types and asked through provide(), and the last four are called through get() and cast to the
 * type the container expects. A provider of any other class makes get() throw ClassCastException.
 */
package unnamed;

import android.content.Context;

public final class ComponentProvider implements Provider2 {

    public final Provider accountProvider;
    public final Provider bitmapProvider;
    public final Provider cacheProvider;
    public final Provider clientProvider;
    public final Provider contextProvider;
    public final Provider networkProvider;
    public final Provider preferenceProvider;
    public final Provider prefsProvider;
    public final Provider sessionProvider;
    public final Provider taskProvider;

    /**
     * The parameter order is the same as the order of the ServiceContainer constructor arguments
     * in get(), not the order in which the fields are declared, so callers must follow this
     * signature.
     */
    public ComponentProvider(Provider cacheProvider, Provider prefsProvider, Provider clientProvider, Provider bitmapProvider, Provider networkProvider, Provider preferenceProvider, Provider contextProvider, Provider sessionProvider, Provider accountProvider, Provider taskProvider) {
        this.cacheProvider = cacheProvider;
        this.prefsProvider = prefsProvider;
        this.clientProvider = clientProvider;
        this.bitmapProvider = bitmapProvider;
        this.networkProvider = networkProvider;
        this.preferenceProvider = preferenceProvider;
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.accountProvider = accountProvider;
        this.taskProvider = taskProvider;
    }

    @Override
    public final Object get() {
        return new ServiceContainer(
                ((ConfigWrapper) this.cacheProvider).module.cache,
                ((PrefsWrapper) this.prefsProvider).module.prefs,
                ((ClientWrapper) this.clientProvider).module.client,
                (BitmapCache) this.bitmapProvider.get(),
                (NetworkClient) this.networkProvider.get(),
                (PreferenceStore) this.preferenceProvider.get(),
                (Context) this.contextProvider.get(),
                ((SessionHolder) this.sessionProvider).provide(),
                ((AccountHolder) this.accountProvider).provide(),
                ((TaskHolder) this.taskProvider).provide());
    }
}
