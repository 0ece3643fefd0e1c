/*
 * Creates preload tasks for ad configs that carry request data. createTask starts from an already
 * completed null future. It then runs PreloadTaskFunction with the ad info and config on the given
 * executor.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class TaskRunnerFactory implements Preloader {
    public final Context context;
    public final TransportFactory transportFactory;
    public final Executor executor;
    public final Storage storage;
    public final ConfigSource configSource;
    public final Task task;

    public TaskRunnerFactory(TransportFactory transportFactory, Context context, Executor executor, Storage storage, ConfigSource configSource, Task task) {
        this.context = context;
        this.transportFactory = transportFactory;
        this.executor = executor;
        this.storage = storage;
        this.configSource = configSource;
        this.task = task;
    }

    @Override
    public final FutureResult createTask(AdInfo adInfo, AdConfig config) {
        return FragmentStackUtils.transform(FragmentStackUtils.immediateFuture(null), new PreloadTaskFunction(this, adInfo, config), this.executor);
    }

    @Override
    public final boolean shouldHandle(AdInfo adInfo, AdConfig config) {
        RequestInfo requestInfo = config.requestInfo;
        // requestInfo and its data must both be non-null, so a config with requestInfo but null
        // data is not handled.
        return (requestInfo == null || requestInfo.data == null) ? false : true;
    }
}
