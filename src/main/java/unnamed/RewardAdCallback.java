package unnamed;

import android.content.Context;

/** Events of a rewarded video ad (RewardAdLoader). */
public interface RewardAdCallback {
    void onAdRewarded(Context context, AdInfo adInfo);

    void onAdLoaded(Context context, AdInfo adInfo);

    void onAdShown(Context context, AdInfo adInfo);

    void onAdClosed(Context context);

    void onAdShowFailed(AdError message);
}
