/*
 * Builds a loader that fetches configuration on a background executor through two tasks. The
 * factory starts the primary task only when the config source is enabled. Otherwise it uses an
 * already completed task that holds the primary fetcher's default result. The fallback task is
 * always started. Each task gets a listener that runs a LoaderCallback on the same executor, and
 * flushListeners is called right after each listener is added.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class AsyncConfigLoader {
    public final Context context;
    public final Executor executor;
    public final ConfigStore store;
    public final ConfigFetcher firstFetcher;
    public final ConfigFetcher secondFetcher;
    /**
     * primaryTask and fallbackTask are assigned by create, not by the constructor, so a loader
     * built directly leaves both null.
     */
    public TaskHandle primaryTask;
    public TaskHandle fallbackTask;

    public static AsyncConfigLoader create(Context context, Executor executor, ConfigStore store, ConfigSource config) {
        AsyncConfigLoader loader = new AsyncConfigLoader(context, executor, store, config, new PrimaryFetcher(), new FallbackFetcher());
        // The cast assumes the source is a ConfigSourceImpl; any other ConfigSource implementation
        // throws ClassCastException here.
        if (((ConfigSourceImpl) config).enabled) {
            loader.primaryTask = TaskUtils.callAsync(executor, new LoaderCallable(loader, 1));
            ((TaskHandleImpl) loader.primaryTask).listeners.add(new ExecutorListener(executor, new LoaderCallback(loader, 9)));
            ((TaskHandleImpl) loader.primaryTask).flushListeners();
        } else {
            loader.primaryTask = TaskUtils.completedWith(PrimaryFetcher.DEFAULT_RESULT);
        }
        loader.fallbackTask = TaskUtils.callAsync(executor, new SecondaryCallable(loader, 2));
        ((TaskHandleImpl) loader.fallbackTask).listeners.add(new ExecutorListener(executor, new LoaderCallback(loader, 9)));
        ((TaskHandleImpl) loader.fallbackTask).flushListeners();
        return loader;
    }

    public AsyncConfigLoader(Context context, Executor executor, ConfigStore store, ConfigSource config, PrimaryFetcher asyncFetcher, FallbackFetcher syncFetcher) {
        this.context = context;
        this.executor = executor;
        this.store = store;
        this.firstFetcher = asyncFetcher;
        this.secondFetcher = syncFetcher;
    }
}
