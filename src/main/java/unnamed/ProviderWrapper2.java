package unnamed;

/**
 * Supplies a NetworkStatus by reading the status of the NetworkMonitor the wrapped source returns;
 * the service module is not kept.
 */
public final class ProviderWrapper2 implements Provider2 {
    public final ValueSource provider;

    public ProviderWrapper2(ServiceModule serviceModule, ValueSource provider) {
        this.provider = provider;
    }

    @Override
    public final NetworkStatus get() {
        return ((NetworkMonitor) this.provider.get()).status;
    }
}
