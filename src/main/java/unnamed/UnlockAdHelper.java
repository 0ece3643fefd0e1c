package unnamed;

import android.app.Activity;

/** The rewarded video that unlocks a store item (UnLockFragment), and the state of the last watch. */
public final class UnlockAdHelper {
    public static final UnlockAdHelper instance = new UnlockAdHelper();

    /** 2 once the reward was earned; UnLockFragment resets it to 1 on every resume. */
    public static int state = 1;
    public static UnlockAdListener adListener;
    public static RewardAdLoader rewardAd;
    public static long loadStartTime;
    /** When the ready video loaded; 0 while none is ready. */
    public static long adLoadedTime;

    /** What the unlock dialog hears about the video. */
    public interface UnlockAdListener {
        /** The video was closed; isVideoCompleted tells whether the reward was earned. */
        void onRewarded(boolean isVideoCompleted);

        /** No video can be shown: fall back to an interstitial. */
        void onAdNeeded();
    }

    private UnlockAdHelper() {
    }

    /** Shows the video if one is ready; false otherwise. */
    public boolean show(Activity activity) {
        if (!AdPolicy.canShowAds(Tracker.appContext) || rewardAd == null || !rewardAd.isReady()) {
            return false;
        }
        return rewardAd.show(activity);
    }

    /** Starts loading a video unless one is ready; VideoAdListener hears the result. */
    public void loadAd() {
        if (!AdPolicy.canShowAds(Tracker.appContext)) {
            return;
        }
        if (rewardAd == null) {
            rewardAd = new RewardAdLoader(Tracker.app.rewardAdId, new VideoAdListener("Reward"));
        }
        if (rewardAd.isReady()) {
            return;
        }
        loadStartTime = System.currentTimeMillis();
        rewardAd.load(Tracker.appContext);
    }
}
