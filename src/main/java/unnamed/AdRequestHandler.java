/*
 * Preloads an ad request on the injected executor, and only for configs that carry a request
 * payload. The constructor stores its collaborators and reads one boolean flag from the global
 * flag registry once, so an existing handler keeps that value. preload starts from an
 * already-completed null future and chains AdRequestFunction onto it. It then attaches a
 * ListenerTask that shares the same RequestState.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class AdRequestHandler implements Preloader {
    public final Context context;
    public final ControllerFactory controllerFactory;
    public final PreferenceStore preferenceStore;
    public final ConfigSource configSource;
    public final Executor executor;
    public final AnalyticsLogger analyticsLogger;
    public final SignalProvider signalProvider;
    public final boolean featureEnabled;

    public AdRequestHandler(Context context, AnalyticsLogger analyticsLogger, ConfigSource configSource, Executor executor, PreferenceStore preferenceStore, ControllerFactory controllerFactory, SignalProvider signalProvider) {
        this.context = context;
        this.configSource = configSource;
        this.preferenceStore = preferenceStore;
        this.executor = executor;
        this.analyticsLogger = analyticsLogger;
        this.controllerFactory = controllerFactory;
        this.signalProvider = signalProvider;
        Flag flag = FlagKeys.FEATURE_FLAG;
        this.featureEnabled = ((Boolean) Registries.instance.flags.getValue(flag)).booleanValue();
    }

    @Override
    public final boolean canPreload(AdInfo adInfo, AdConfig adConfig) {
        RequestInfo requestInfo = adConfig.requestInfo;
        // True only when the config has request info and that info has a payload; a null
        // requestInfo gives false rather than an exception.
        return (requestInfo == null || requestInfo.payload == null) ? false : true;
    }

    @Override
    public final ListenableFuture preload(AdInfo adInfo, AdConfig adConfig) {
        RequestState requestState = new RequestState();
        ListenableFuture future = FragmentStackUtils.transformAsync(FragmentStackUtils.immediateFuture(null), new AdRequestFunction(this, adConfig, adInfo, requestState), this.executor);
        ((TaskImpl) future).addListener(new ListenerTask(requestState, 3), this.executor);
        return future;
    }
}
