/*
 * Builds a new ServiceInstance on every get() call from nine dependencies. Eight of them come from
 * the stored providers, and the scheduler comes from a static field. The clock, config and storage
 * providers are cast to concrete factory types and queried through their own methods. The rest are
 * queried through the generic get() and their results cast. Nothing is cached, so each call asks
 * every provider again.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class ServiceFactory implements Supplier3 {
    public final InstanceProvider clockProvider;
    public final InstanceProvider configProvider;
    public final InstanceProvider loggerProvider;
    public final InstanceProvider storageProvider;
    public final InstanceProvider networkProvider;
    public final InstanceProvider cacheProvider;
    public final InstanceProvider executorProvider;
    public final InstanceProvider schedulerProvider;
    public final InstanceProvider authProvider;

    public ServiceFactory(InstanceProvider clock, InstanceProvider config,
                          InstanceProvider logger, InstanceProvider storage, InstanceProvider nc,
                          InstanceProvider cache, InstanceProvider exec, InstanceProvider scheduler,
                          InstanceProvider auth) {
        this.clockProvider = clock;
        this.configProvider = config;
        this.loggerProvider = logger;
        this.storageProvider = storage;
        this.networkProvider = nc;
        this.cacheProvider = cache;
        this.executorProvider = exec;
        this.schedulerProvider = scheduler;
        this.authProvider = auth;
    }

    @Override
    public final ServiceInstance get() {
        // The clock, config and storage providers must be a ClockFactory, a ConfigSourceFactory
        // and a StorageSourceFactory. Any other class throws ClassCastException here.
        Clock2 clock = ((ClockFactory) this.clockProvider).get();
        ConfigSource config = ((ConfigSourceFactory) this.configProvider).newConfigSource();
        ApiLogger logger = (ApiLogger) this.loggerProvider.get();
        StorageSource storage = ((StorageSourceFactory) this.storageProvider).newStorageSource();
        NetworkClient network = (NetworkClient) this.networkProvider.get();
        CacheStore cache = (CacheStore) this.cacheProvider.get();
        Executor executor = (Executor) this.executorProvider.get();
        // the scheduler comes from a static field, not from schedulerProvider
        ListeningExecutor scheduler = SchedulerModule.scheduler;
        // If the static scheduler is null, get() throws NullPointerException with this message. It
        // does so after the earlier providers were queried but before the auth provider is asked.
        Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
        AuthSource auth = (AuthSource) this.authProvider.get();
        // The arguments follow ServiceInstance's constructor order.
        return new ServiceInstance(clock, config, logger, storage, network, cache, executor, scheduler, auth);
    }
}
