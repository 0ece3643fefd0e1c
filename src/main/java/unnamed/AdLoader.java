/*
 * Loads an ad through the first adapter the factory can build from the config's ordered class-name
 * list, then runs a chain of three stages. The chain is a load task on the executor, an
 * acknowledgement stage that waits on a result holder filled through the adapter's listener, and a
 * wrap stage that transforms the outcome. The listener is attached before the load stage is built,
 * so a callback raised while loading can reach the holder that the ack stage awaits.
 */
package unnamed;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

public final class AdLoader implements Preloader {
    public final RequestCounter requestCounter;
    public final ListeningExecutor executor;
    public final AdLoaderSource adLoaderSource;
    public final AdapterFactory adapterFactory;

    public AdLoader(
            RequestCounter requestCounter, ListeningExecutor executor,
            AdapterFactory adapterFactory, AdLoaderSource adLoaderSource) {

        this.requestCounter = requestCounter;
        this.executor = executor;
        this.adLoaderSource = adLoaderSource;
        this.adapterFactory = adapterFactory;
    }

    @Override
    public final boolean canLoad(AdInfo adInfo, AdConfig adConfig) {
        // Loading is possible only when at least one adapter class name is configured; the ad info
        // is not consulted.
        return !adConfig.adapterClassNames.isEmpty();
    }

    @Override
    public final FutureResult loadAd(AdInfo adInfo, AdConfig adConfig) {
        // Create adapter
        AdapterWrapper adapter = null;
        // Names are tried in list order; the first one the factory builds without an
        // AdapterException is used, and a failure just moves on to the next name.
        for (String adapterClassName : adConfig.adapterClassNames) {
            try {
                adapter = adapterFactory.create(adapterClassName, adConfig.options);
                break;
            } catch (AdapterException e) {
                // Try the next adapter
            }
        }
        // Reached when the list is empty or every name failed; an already-completed future holding
        // a load error is returned and no stage starts.
        if (adapter == null) {
            return new CompletedFuture(
                    new LoadError());
        }
        ResultHolder resultHolder = new ResultHolder();

        adapter.listener.setCallbackTarget(new AdapterListener(this, adapter, resultHolder));

        // Ask AdMob to render the test ad label
        if (adConfig.renderTestAd) {
            // If the request's extras have no bundle keyed by the AdMob adapter class name, a new
            // one is created and stored there, so the flag lands in the bundle the request
            // carries.
            Bundle mergedExtras = ((AdRequestInfo) adInfo.holder.request).settings.extras;
            Bundle adapterExtras = mergedExtras.getBundle(AdMobAdapter.class.getName());
            if (adapterExtras == null) {
                adapterExtras = new Bundle();
                mergedExtras.putBundle(AdMobAdapter.class.getName(), adapterExtras);
            }
            adapterExtras.putBoolean("render_test_ad_label", true);
        }

        // Load ad
        RequestCounter requestCounter = this.requestCounter;
        StageBuilder loadStage =
                TaskCreator.create(new LoadCallable(this, adInfo, adConfig, adapter),
                        executor,
                        RequestStage.ADAPTER_LOAD_AD_SYN, requestCounter
                );
        StageFuture loadFuture = loadStage.build();

        // The ack stage follows the load future and then waits for the result holder that the
        // adapter listener fills.
        StageBuilder ackStage =
                loadStage.chain.then(RequestStage.ADAPTER_LOAD_AD_ACK, loadFuture).awaiting(resultHolder);
        StageFuture ackFuture = ackStage.build();

        // The wrap stage runs after the ack future and turns the adapter's outcome into the
        // returned result.
        return ackStage.chain.then(RequestStage.ADAPTER_WRAP_ADAPTER, ackFuture)
                .transform(new WrapFunction(this, adInfo, adConfig, adapter))
                .build();
    }

    /**
     * Builds the message text; for example, adapter name X with code 3 gives "Error from: X, code:
     * 3".
     */
    public static final String formatError(String adapterClassName, int error) {
        return "Error from: " + adapterClassName + ", code: " + error;
    }
}
