package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * One rewarded video ad unit. No ad network is linked into this build, so a load never fills:
 * isReady() stays false, show() refuses, and no callback fires. UnLockFragment's own timeout then
 * falls back to the interstitial path.
 */
public final class RewardAdLoader {
    public final String adUnitId;
    public final RewardAdCallback callback;
    private boolean loaded;

    public RewardAdLoader(String adUnitId, RewardAdCallback callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    public void load(Context context) {
        Logger3.instance.log("VideoAdManager", "load " + adUnitId + ": no ad network, nothing fills");
    }

    public boolean isReady() {
        return loaded;
    }

    public boolean show(Activity activity) {
        if (!loaded || activity == null) {
            return false;
        }
        loaded = false;
        callback.onAdShown(activity, new AdInfo(adUnitId));
        return true;
    }
}
