/*
 * Saves event parameters with a timestamp in preferences as a URI-style string. It also tells
 * whether the saved parameters are older than a configured maximum age. storeEventParams must run
 * on the worker thread and does nothing while analytics is disabled.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public final class EventTimerHelper {
    public final AnalyticsContext analytics;

    public EventTimerHelper(AnalyticsContext analytics) {
        this.analytics = analytics;
    }

    public final void storeEventParams(String path, Bundle bundle) {
        this.analytics.getScheduler().checkOnWorkerThread();
        if (!this.analytics.isDisabled()) {
            String params = null;
            // An empty bundle leaves params null, so nothing is stored and earlier saved values
            // stay. An empty path becomes "auto", so a=1 gives "auto?a=1".
            if (!bundle.isEmpty()) {
                if (true == path.isEmpty()) {
                    path = "auto";
                }
                Uri.Builder builder = new Uri.Builder();
                builder.path(path);
                for (String key : bundle.keySet()) {
                    builder.appendQueryParameter(key, bundle.getString(key));
                }
                params = builder.build().toString();
            }
            if (!TextUtils.isEmpty(params)) {
                this.analytics.getPrefs().lastParams.set(params);
                this.analytics.getPrefs().lastParamsTime.set(this.analytics.clock.currentTimeMillis());
            }
        }
    }

    public final boolean hasStoredParams() {
        return this.analytics.getPrefs().lastParamsTime.get() > 0;
    }

    public final boolean isTimeToSend() {
        if (!hasStoredParams()) {
            return false;
        }
        // True only when the saved time is above 0 and the time since then exceeds the configured
        // limit.
        return this.analytics.clock.currentTimeMillis() - this.analytics.getPrefs().lastParamsTime.get() > this.analytics.config.getLong(null, LoggerHolder.MAX_PARAMS_AGE);
    }
}
