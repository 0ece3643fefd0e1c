/*
 * Supplies a new TaskRunnerFactory on each get call, assembled from six injected providers. Five
 * are asked for their value each time and cast to the type the constructor needs; the component
 * provider is instead cast to ComponentHolder and its registry is read.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class EngineFactory implements Supplier3 {

    public final InstanceProvider dataProvider;
    public final InstanceProvider contextProvider;
    public final InstanceProvider executorProvider;
    public final InstanceProvider settingsProvider;
    public final InstanceProvider componentProvider;
    public final InstanceProvider trackerProvider;

    public EngineFactory(InstanceProvider dataProvider, InstanceProvider contextProvider, InstanceProvider executorProvider, InstanceProvider settingsProvider, InstanceProvider backendRegistryProvider, InstanceProvider guardingProvider) {
        this.dataProvider = dataProvider;
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
        this.settingsProvider = settingsProvider;
        // The backend registry and guarding providers are stored as componentProvider and
        // trackerProvider.
        this.componentProvider = backendRegistryProvider;
        this.trackerProvider = guardingProvider;
    }

    @Override
    public final TaskRunnerFactory get() {
        return new TaskRunnerFactory((TransportFactory) dataProvider.get(), (Context) contextProvider.get(), (Executor) executorProvider.get(), (ControllerFactory) settingsProvider.get(), ((ComponentHolder) componentProvider).getRegistry(), (Task) trackerProvider.get());
    }

}
