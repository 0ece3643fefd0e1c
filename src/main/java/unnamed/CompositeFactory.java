/*
 * Each call to get builds a new ServiceBundle from seven providers. Five of them are read through
 * get and cast to the expected type. The session and clock providers are instead cast to
 * SessionHolder and ClockHolder and read through provide, so a provider of any other type throws a
 * ClassCastException.
 */
package unnamed;

public final class CompositeFactory implements Supplier3 {
    public final Provider networkClientProvider;
    public final Provider cacheStoreProvider;
    public final Provider configStoreProvider;
    public final Provider eventStoreProvider;
    public final Provider taskRunnerProvider;
    public final Provider sessionProvider;
    public final Provider clockProvider;

    public CompositeFactory(Provider networkClientProvider, Provider cacheStoreProvider, Provider configStoreProvider, Provider eventStoreProvider, Provider taskRunnerProvider, Provider sessionProvider, Provider clockProvider) {
        this.networkClientProvider = networkClientProvider;
        this.cacheStoreProvider = cacheStoreProvider;
        this.configStoreProvider = configStoreProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.taskRunnerProvider = taskRunnerProvider;
        this.sessionProvider = sessionProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        // The argument order must match the ServiceBundle constructor: network, cache, config,
        // event store, task runner, session, clock.
        return new ServiceBundle((NetworkClient) networkClientProvider.get(), (CacheStore) cacheStoreProvider.get(), (ConfigStore) configStoreProvider.get(), (EventStore) eventStoreProvider.get(), (TaskRunner) taskRunnerProvider.get(), ((SessionHolder) sessionProvider).provide(), ((ClockHolder) clockProvider).provide());
    }
}
