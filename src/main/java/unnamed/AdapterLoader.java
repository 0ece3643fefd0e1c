/*
 * Loads an ad from an adapter entry in one of two ways. loadAdFromAdapter hands the context,
 * request and server parameters straight to the wrapped adapter, and logs any failure instead of
 * throwing it. loadAd builds a component through the tracker, forwards the component's lifecycle
 * events to the adapter on the executor, gives the entry's listener the component's ad provider
 * and returns the component's ad.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class AdapterLoader implements AdLoadStrategy {
    public final Context context;
    public final Executor executor;
    public final Tracker loaderFactory;

    public AdapterLoader(Context context, Executor executor, Tracker tracker) {
        this.context = context;
        this.executor = executor;
        this.loaderFactory = tracker;
    }

    @Override
    public final void loadAdFromAdapter(AdInfo adInfo, AdConfig adConfig, AdapterEntry adapterEntry) {
        try {
            ConfigSource moduleHolder = (ConfigSource) adInfo.response.config;
            // Format type 3 goes to loadAlternateAd and every other type to loadAd; both get the
            // context wrapped in an ObjectHandle, the request, the server parameters as a string
            // and the entry's listener.
            if (moduleHolder.adFormat.type == 3) {
                try {
                    ((AdapterWrapper) adapterEntry.adapter).adapter.loadAlternateAd(new ObjectHandle<>(this.context), moduleHolder.request, adConfig.serverParameters.toString(), (AdapterCallback) adapterEntry.listener);
                } catch (Throwable th) {
                    throw new AdapterException(th);
                }
            } else {
                try {
                    ((AdapterWrapper) adapterEntry.adapter).adapter.loadAd(new ObjectHandle<>(this.context), moduleHolder.request, adConfig.serverParameters.toString(), (AdapterCallback) adapterEntry.listener);
                } catch (Throwable th2) {
                    throw new AdapterException(th2);
                }
            }
        } catch (Exception e) {
            // Any Exception raised above, cast failures included, ends here as a warning, so this
            // method does not throw an Exception to its caller.
            CacheLogger.warn("Fail to load ad from adapter " + String.valueOf(adapterEntry.adapterName), e);
        }
    }

    @Override
    public final Object loadAd(AdInfo adInfo, AdConfig adConfig, AdapterEntry adapterEntry) {
        AdComponent component = this.loaderFactory.create(new ModuleHolder(adInfo, adConfig, adapterEntry.adapterName), new ComponentConfig(new EntryConfig(adapterEntry)));
        component.getEventSource().addListener(new AdapterLifecycleForwarder((AdapterWrapper) adapterEntry.adapter), this.executor);
        ((ForwardingAdListener) adapterEntry.listener).setAdProvider(component.getAdProvider());
        return component.getAd();
    }
}
