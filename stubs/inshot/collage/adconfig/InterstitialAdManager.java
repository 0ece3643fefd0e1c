// Stand-in for the ad-config library's interstitial manager (inshot.collage.adconfig): no ad network
// is reached, so no interstitial ever loads. A load reports "failed" to the listener on the main
// thread, as a no-fill would; show() answers false (nothing to show).
package inshot.collage.adconfig;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAdManager {

    public static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    /** Told how a load for an ad place ended. */
    public interface Listener {
        void onAdLoaded(AdType adType);

        void onAdFailed(AdType adType);

        void onAdClosed(AdType adType);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;

    private InterstitialAdManager() {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Requests an ad for the place; there is no fill, so the listener hears onAdFailed. */
    public void load(final AdType adType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Listener l = listener;
                if (l != null) {
                    l.onAdFailed(adType);
                }
            }
        });
    }

    /** Drops what is held for the place and loads again. */
    public void reload(AdType adType) {
        load(adType);
    }

    /** Shows a loaded ad for the place; none is ever loaded, so false. */
    public boolean show(Activity activity, AdType adType) {
        return false;
    }
}
