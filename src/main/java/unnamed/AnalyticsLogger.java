package unnamed;

/** Ad breadcrumbs, written to the app log. */
public final class AnalyticsLogger {
    private static final String TAG = "FullAd";

    public static void log(String msg) {
        Logger3.instance.log(TAG, msg);
    }

    /** A request for the ad with this key (FullAdManager.adKey) was started. */
    public static void logAdRequest(String key) {
        log("request: " + key);
    }

    private AnalyticsLogger() {
    }
}
