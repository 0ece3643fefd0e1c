/*
 * Reacts to rewarded video ad events for an unlock screen, keeping progress in static fields of
 * UnlockAdHelper: state, adLoadedTime and the registered adListener. When an ad loads, it logs
 * timing and source events, tries to show the ad and adjusts the UnLockFragment's handler
 * messages. A reward sets state to 2, and a close reports a missed reward unless that state was
 * reached. Each listener call casts adListener to UnLockFragment.VideoAdCallback, so any other
 * listener type throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockFragment;

public final class VideoAdListener implements RewardAdCallback {
    /**
     * Combined with "Unlock" into an analytics event name once an ad has loaded.
     */
    public final String sourceTag;

    public VideoAdListener(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void onAdRewarded(Context context, AdInfo adInfo) {
        NullChecks.checkParameter(context, "context");
        UnlockAdHelper unlockAdHelper = UnlockAdHelper.instance;
        // state 2 records that the reward was earned. onAdClosed reads it to tell a finished
        // watch from an early close.
        UnlockAdHelper.adLoadedTime = 0L;
        UnlockAdHelper.state = 2;
        // With no listener registered, only the static fields change.
        UnlockAdHelper.UnlockAdListener unlockAdListener = UnlockAdHelper.adListener;
        if (unlockAdListener != null) {
            ((UnLockFragment.VideoAdCallback) unlockAdListener).onRewarded(true);
        }
    }

    @Override
    public void onAdLoaded(Context context, AdInfo adInfo) {
        NullChecks.checkParameter(context, "context");
        RewardAdLoader rewardAd = UnlockAdHelper.rewardAd;
        // The loader must exist when this fires; if it is not ready, the method ends with no
        // logging and no show.
        NullChecks.checkNotNull(rewardAd);
        if (rewardAd.isReady()) {
            UnlockAdHelper unlockAdHelper = UnlockAdHelper.instance;
            UnlockAdHelper.adLoadedTime = System.currentTimeMillis();
            // Load time is the gap in milliseconds from loadStartTime to now: a start at 10000 and
            // a load at 12500 log 2500.
            long loadTime = UnlockAdHelper.adLoadedTime - UnlockAdHelper.loadStartTime;
            Context appContext = Tracker.appContext;
            // A missing tracker context ends the callback with an exception before any event is
            // logged.
            if (appContext == null) {
                NullChecks.throwUninitialized("context");
                throw null;
            }
            Analytics.logEvent(appContext, "RewardAdLoadTime", loadTime);
            Analytics.logEvent(appContext, NullChecks.concat(sourceTag, "Unlock"));
            UnlockAdHelper.UnlockAdListener unlockAdListener = UnlockAdHelper.adListener;
            if (unlockAdListener != null) {
                UnLockFragment.VideoAdCallback callback = (UnLockFragment.VideoAdCallback) unlockAdListener;
                UnLockFragment unLockFragment = callback.fragment;
                Logger2.debug(unLockFragment.TAG, "onVideoAdLoaded");
                UnLockFragment unLockFragment2 = unLockFragment;
                RemoteResource remoteResource = unLockFragment2.mStoreBean;
                // The event name follows the kind of the fragment's resource: sticker, font or
                // background each get their own name.
                String str = "";
                if (remoteResource instanceof StickerGroupItem) {
                    Logger2.debug(unLockFragment2.TAG, "贴纸");
                    str = "StickerUnlock";
                } else if (remoteResource instanceof FontBean) {
                    Logger2.debug(unLockFragment2.TAG, "字体");
                    str = "FontUnlock";
                } else if (remoteResource instanceof BackgroundBean) {
                    Logger2.debug(unLockFragment2.TAG, "背景");
                    str = "BGUnlock";
                }
                // This is logged before the show is attempted, so it is recorded even when the
                // show below fails.
                Analytics.logEvent(unLockFragment2.mContext, str, "AdSuccess");
                // On a successful show, messages 4 and 6 are dropped and 5 is sent only while the
                // fragment still has a handler. A failed show reports onAdNeeded instead.
                if (unlockAdHelper.show(unLockFragment.mActivity)) {
                    Handler handler = unLockFragment.mHandler;
                    if (handler != null) {
                        handler.removeMessages(4);
                        unLockFragment.mHandler.removeMessages(6);
                        FullAdManager fullAdManager = FullAdManager.instance;
                        FullAdManager.listener = null;
                        Analytics.logEvent(CollageMakerApplication.getAppContext(), "Unlock_Result", "Video");
                        // mVideoShowing is set before message 5 is queued, so it is already true
                        // when the handler processes that message.
                        unLockFragment.mVideoShowing = true;
                        unLockFragment.mHandler.sendEmptyMessage(5);
                    }
                } else {
                    callback.onAdNeeded();
                }
            }
            UnlockAdHelper unlockAdHelper3 = UnlockAdHelper.instance;
        }
    }

    @Override
    public void onAdShown(Context context, AdInfo adInfo) {
        NullChecks.checkParameter(context, "context");
    }

    @Override
    public void onAdClosed(Context context) {
        NullChecks.checkParameter(context, "context");
        Logger3 logger3 = Logger3.INSTANCE;
        UnlockAdHelper unlockAdHelper = UnlockAdHelper.instance;
        logger3.log("VideoAdManager", NullChecks.concat("onAdClosed state = ", UnlockAdHelper.state));
        // adLoadedTime is cleared on every close, whatever the state.
        UnlockAdHelper.adLoadedTime = 0L;
        // Any state other than 2 means no reward was earned, so the fragment gets
        // onRewarded(false); state is not reset here.
        if (UnlockAdHelper.state != 2) {
            UnlockAdHelper.UnlockAdListener unlockAdListener = UnlockAdHelper.adListener;
            if (unlockAdListener != null) {
                ((UnLockFragment.VideoAdCallback) unlockAdListener).onRewarded(false);
            }
        }
        UnlockAdHelper unlockAdHelper2 = UnlockAdHelper.instance;
    }

    @Override
    public void onAdShowFailed(AdError message) {
        // A show failure is forwarded as onAdNeeded, with no change to state.
        NullChecks.checkParameter(message, "message");
        UnlockAdHelper.UnlockAdListener unlockAdListener = UnlockAdHelper.adListener;
        if (unlockAdListener != null) {
            ((UnLockFragment.VideoAdCallback) unlockAdListener).onAdNeeded();
        }
        UnlockAdHelper unlockAdHelper = UnlockAdHelper.instance;
    }
}
