/*
 * Logs the load result of one full-screen ad, keyed by FullAdManager's key for its cache entry,
 * then forwards it by ad type to the static FullAdManager.listener.
 */
package unnamed;

/** Reports the load result of one full-screen ad type to FullAdManager.listener. */
public final class AdRequestCallback implements InterstitialAdListener {
    public final AdType type;
    public final FullAdManager.CacheEntry entry;

    public AdRequestCallback(AdType type, FullAdManager.CacheEntry entry) {
        this.type = type;
        this.entry = entry;
    }

    @Override
    public void onLoaded(AdInstance ad) {
        AnalyticsLogger.log("loaded: " + FullAdManager.instance.adKey(entry));
        // The listener is shared static state and may be null; then only the log line is written.
        if (FullAdManager.listener != null) {
            FullAdManager.listener.onAdLoaded(type);
        }
    }

    @Override
    public void onLoadFailed(AdError error) {
        AnalyticsLogger.log("load failed: " + FullAdManager.instance.adKey(entry) + ", " + error);
        if (FullAdManager.listener != null) {
            FullAdManager.listener.onAdFailed(type);
        }
    }
}
