/*
 * Reports version code 51 and, on each getTask call, submits ConfigCallable.INSTANCE to the
 * wrapped executor, returning a new future.
 */
package unnamed;

public final class ConfigTaskSupplier implements TaskProvider {
    public final ListeningExecutor provider;

    public ConfigTaskSupplier(ListeningExecutor provider) {
        this.provider = provider;
    }

    @Override
    public final int getVersionCode() {
        return 51;
    }

    @Override
    public final TaskFuture getTask() {
        return this.provider.submit(ConfigCallable.INSTANCE);
    }
}
