/*
 * Runnable that loads a rewarded ad for one ad unit by passing the request's field a and the
 * callback to a new RewardedAdLoader. An IllegalStateException from the load is reported through
 * the context's error reporter under the tag RewardedAd.load instead of escaping the thread. Other
 * exceptions propagate.
 */
package unnamed;

import android.content.Context;

public final class RewardedAdLoadTask implements Runnable
{
    public final Context context;
    public final String adUnitId;
    public final a2 request;
    public final LoadCallback callback;
    
    public RewardedAdLoadTask(final Context context, final String adUnitId, final a2 request, final LoadCallback callback) {
        super();
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        final Context context = this.context;
        final String adUnitId = this.adUnitId;
        final a2 request = this.request;
        final LoadCallback callback = this.callback;
        try {
            // A fresh loader is built on every run, so no loader state carries over between runs.
            new RewardedAdLoader(context, adUnitId).load(request.a, callback);
        }
        catch (IllegalStateException ex) {
            ErrorReporter.forContext(context).report(ex, "RewardedAd.load");
        }
    }
}
