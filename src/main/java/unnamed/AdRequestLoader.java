package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads one ad from a waterfall: tries requestList from index on until one fills, and reports to
 * adListener. No ad network is linked into this build, so no request can fill: each one is
 * skipped and, once the list is used up, adListener hears onLoadFailed on the main thread.
 */
public final class AdRequestLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Activity activity;
    public boolean isClickLimit;
    public String adUnitId;
    public int index;
    public AdListener adListener;
    public AdRequestList requestList;
    /** The loaded ad; stays null while nothing has filled. */
    public AdInstance adInstance;

    /** The request at index, or null when the list is used up. */
    public AdRequest2 buildRequest() {
        if (requestList == null || index >= requestList.size()) {
            return null;
        }
        return requestList.get(index);
    }

    public void load(AdRequest2 request) {
        while (request != null) {
            // No network adapter answers for request.network: move on to the next entry.
            index++;
            request = buildRequest();
        }
        final AdListener listener = adListener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A destroy() before this runs drops the report.
                if (listener != null && adListener == listener) {
                    listener.onLoadFailed(new AdError("No fill."));
                }
            }
        });
    }

    public void destroy(Activity activity) {
        if (adInstance != null) {
            adInstance.destroy();
            adInstance = null;
        }
        adListener = null;
        this.activity = null;
    }
}
