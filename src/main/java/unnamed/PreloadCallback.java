package unnamed;

import java.util.concurrent.ScheduledExecutorService;

/**
 * A Callback2 that accepts an ad only when its payload source yields a config and the task runner
 * factory agrees. handle then runs the work as a TaskCallable on the listening executor.
 */
public final class PreloadCallback implements Callback2 {
    public final ListenerSetDispatcher listenerDispatcher;
    public final ListeningExecutor listeningExecutor;
    public final ScheduledExecutorService scheduledExecutor;
    public final TransportFactory transportFactory;
    public final TaskRunnerFactory taskRunnerFactory;

    public PreloadCallback(TransportFactory transportFactory, TaskRunnerFactory taskRunnerFactory, ListenerSetDispatcher dispatcher, ScheduledExecutorService scheduledExecutorService, ListeningExecutor listeningExecutor) {
        this.transportFactory = transportFactory;
        this.taskRunnerFactory = taskRunnerFactory;
        this.listenerDispatcher = dispatcher;
        this.scheduledExecutor = scheduledExecutorService;
        this.listeningExecutor = listeningExecutor;
    }

    @Override // unnamed.Callback2
    public final boolean canHandle(AdInfo adInfo, PlayerState playerState) {
        // The payload source is cast to ConfigSource. Because of the short-circuit, shouldHandle
        // is not called when the config is null.
        return ((ConfigSource) adInfo.payload.source).getConfig() != null && this.taskRunnerFactory.shouldHandle(adInfo, playerState);
    }

    @Override // unnamed.Callback2
    public final FutureResult handle(AdInfo adInfo, PlayerState playerState) {
        // Returns the FutureResult at once. The TaskCallable gets this object along with the ad
        // and player state.
        return this.listeningExecutor.submitListenable(new TaskCallable(this, adInfo, playerState));
    }
}
