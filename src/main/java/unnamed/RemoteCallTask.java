/*
 * Loads ad adapters and initializes them. loadAd builds a component from the ad info, the config
 * and the bundle parameters, and registers a lifecycle forwarder for the bundle's adapter on the
 * executor. It then points the bundle's forwarding listener at the component's ad listener and
 * returns the component's ad. initAdapter hands the context, request data, adapter info text and
 * formatted request info to the wrapped adapter's initialize.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class RemoteCallTask implements AdapterLoader {
    public final Context context;
    public final AnalyticsLogger configProvider;
    public final PreferenceStore taskScheduler;
    public final Executor executor;

    public RemoteCallTask(Context context, AnalyticsLogger logger, PreferenceStore store, Executor executor) {
        this.context = context;
        this.configProvider = logger;
        this.taskScheduler = store;
        this.executor = executor;
    }

    @Override
    public final Object loadAd(AdInfo adInfo, AdConfig adConfig, AdapterBundle bundle) {
        AdComponent component = this.taskScheduler.createComponent(new ModuleHolder(adInfo, adConfig, bundle.params), new ServiceBinder(new ComponentCallback(this, bundle), null));
        component.getListenerSet().addListener(new AdapterLifecycleForwarder((AdapterWrapper) bundle.adapter), this.executor);
        ((ForwardingAdListener) bundle.listener).setDelegate(component.getAdListener());
        return component.getAd();
    }

    @Override
    public final void initAdapter(AdInfo adInfo, AdConfig adConfig, AdapterBundle bundle) throws AdapterException {
        AdapterWrapper adapterWrapper = (AdapterWrapper) bundle.adapter;
        Context context = this.context;
        AdRequestData requestData = ((ConfigSource) adInfo.request.payload).requestData;
        String adapterClassName = adConfig.adapterInfo.toString();
        String requestText = RequestFormatter.toText(adConfig.requestInfo);
        AdapterCallback callback = (AdapterCallback) bundle.listener;
        Objects.requireNonNull(adapterWrapper);
        // Any Throwable from initialize, errors included, is wrapped in AdapterException, so
        // callers deal with one checked type.
        try {
            adapterWrapper.adapter.initialize(new ObjectWrapperImpl<>(context), requestData, adapterClassName, requestText, callback);
        } catch (Throwable th) {
            throw new AdapterException(th);
        }
    }
}
