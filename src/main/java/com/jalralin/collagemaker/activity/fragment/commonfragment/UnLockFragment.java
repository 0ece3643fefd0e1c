/*
 * Offers the user a way to unlock one store item (mStoreBean), either by watching an ad or by
 * moving to the subscription screen, and starts the item's download through CloudStoreManager once
 * an ad counts. A watch click tries the rewarded video first. If that video cannot show within a
 * time limit, timed messages on UnLockHandler switch to an interstitial ad. Each failed round
 * brings the watch button back until mWatchCount reaches mMaxWatchCount, and then the item is
 * downloaded anyway. The lifecycle methods, the handler and the two ad listeners share the flags
 * mVideoShowing, mHasClickWatch and mEnableClose, plus static listener slots on UnlockAdHelper and
 * FullAdManager that are cleared when the fragment closes or its view is destroyed.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AdPolicy;
import unnamed.AdType;
import unnamed.RemoteConfigUtils;
import unnamed.CloudStoreManager;
import unnamed.BaseFilterFragment;
import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.FragmentUtils;
import unnamed.FullAdManager;
import unnamed.ImageLoadOptions;
import unnamed.ImageLoader;
import unnamed.ImageRequestBuilder;
import unnamed.Logger2;
import unnamed.NetworkUtils;
import unnamed.PosterBean;
import unnamed.ItemBean;
import unnamed.FontBean;
import unnamed.StickerGroupItem;
import unnamed.RetryImageTarget;
import unnamed.ShapeBean;
import unnamed.RemoteResource;
import unnamed.UnlockAdHelper;
import unnamed.UiUtils;
import unnamed.BackgroundBean;
import unnamed.AppConfig;

public class UnLockFragment extends BaseFilterFragment {

    /**
     * Used as the log tag and also returned as the screen name.
     */
    public String TAG = "UnLockFragment";

    /**
     * The item being unlocked; every success path passes it to downloadItem, and after recreation
     * it may be a rebuilt bean holding only the four fields that onSaveInstanceState saves.
     */
    public RemoteResource mStoreBean;

    public static final int DEFAULT_CODE = 0;

    /**
     * True once the rewarded video's show() returned true; onResume combines it with
     * UnlockAdHelper.state to decide between reward and failure.
     */
    public boolean mVideoShowing;
    /**
     * Set by a watch click on an item whose activeType is 1, marking an ad attempt in progress for
     * onPause and onViewCreated.
     */
    public boolean mHasClickWatch;
    /**
     * Set when a reward is granted or a full-screen ad is shown; the next onResume then closes the
     * fragment.
     */
    public boolean mEnableClose;

    @BindView(R.id.ac3)
    public TextView mTextTitle;
    @BindView(R.id.a_x)
    public TextView mTextDesc;
    @BindView(R.id.sy)
    public AppCompatImageView mIvIcon;
    @BindView(R.id.t1)
    public CircularProgressView mProgress;
    @BindView(R.id.t_)
    public ImageView mIvRetry;
    @BindView(R.id.tl)
    public View mIvWatch;
    @BindView(R.id.ac8)
    public TextView mTvWatch;
    @BindView(R.id.c8)
    public View mAdLoading;

    /**
     * Created in onViewCreated, so it is null before that; this is why several callers check it.
     */
    public Handler mHandler;

    public String mProFrom = "None";
    public String mSource = "None";
    /**
     * mMaxWatchCount comes from remote config (default 3); mWatchCount counts watch clicks and is
     * not saved, so it starts again at 0 after recreation.
     */
    public int mMaxWatchCount = 0;
    public int mWatchCount = 0;
    /**
     * Both timeouts are in milliseconds, because they are used as delays for
     * sendEmptyMessageDelayed.
     */
    public int mVideoTimeout;
    public int mInterstitialTimeout;

    @Override
    public int getLayoutId() {
        return R.layout.e9;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger2.debug(TAG, "onDestroyView");
        // Only stickers, fonts and backgrounds get a label; any other type, or a null bean, keeps
        // the empty label.
        String fbLabel = "";
        if (mStoreBean instanceof StickerGroupItem) {
            fbLabel = "StickerUnlock";
        } else if (mStoreBean instanceof FontBean) {
            fbLabel = "FontUnlock";
        } else if (mStoreBean instanceof BackgroundBean) {
            fbLabel = "BGUnlock";
        }
        Analytics.logEvent(mContext, fbLabel, "Back");

        // Resets the shared reward state and detaches the static listeners, so an ad that finishes
        // after this view is gone cannot call back into it.
        UnlockAdHelper.state = 1;
        UnlockAdHelper.adListener = null;

        FullAdManager.listener = null;

        // Drops pending timeout messages, so no delayed message touches the views after they are
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (getView() != null) {
            // Fades the view out over 200 ms, and fillAfter keeps it at zero alpha when the fade
            // ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setFillAfter(true);
            getView().startAnimation(alphaAnimation);
        }
    }

    public void closeFragment() {
        // Detaches the listeners before removal, the same way the close button does.
        UnlockAdHelper.adListener = null;
        FullAdManager.listener = null;

        FragmentUtils.clearFragment((AppCompatActivity) getActivity(), getClass());
    }

    @Override
    public void onPause() {
        super.onPause();

        // The user left while an ad was still loading, with no video showing and no reward yet, so
        // the pending timeouts are cancelled and the attempt counts as failed.
        if (mHasClickWatch && !mEnableClose && !mVideoShowing) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(MSG_UPDATE_UI_AD_FAILED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // state 2 means the rewarded video granted the reward
        if (mEnableClose) {
            FragmentUtils.clearFragment((AppCompatActivity) getActivity(), UnLockFragment.class);
        } else if (mVideoShowing && UnlockAdHelper.state != 2) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_UPDATE_UI_AD_FAILED);
            }
        } else if (mVideoShowing && UnlockAdHelper.state == 2) {
            CloudStoreManager.getInstance().downloadItem(mStoreBean, true);
            FragmentUtils.clearFragment((AppCompatActivity) getActivity(), UnLockFragment.class);
        }

        // A pro user needs no ad, so the fragment closes whatever the branches above did.
        if (AdPolicy.isPro(mContext)) {
            FragmentUtils.clearFragment((AppCompatActivity) getActivity(), UnLockFragment.class);
        }

        // Reset after being read, so a later resume does not see a stale reward result.
        UnlockAdHelper.state = 1;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Type codes must match the switch in onViewCreated. Code 0 covers stickers and any
        // unlisted bean and is restored as a StickerGroupItem. Nothing is saved when there is no
        // bean.
        if (mStoreBean != null) {
            // For example, a ShapeBean saves 5 and is rebuilt as a ShapeBean, while an ItemBean
            // saves 1.
            int type = 0;
            // PosterBean extends FontBean, so it is tested first.
            if (mStoreBean instanceof ItemBean) {
                type = 1;
            } else if (mStoreBean instanceof PosterBean) {
                type = 4;
            } else if (mStoreBean instanceof FontBean) {
                type = 2;
            } else if (mStoreBean instanceof BackgroundBean) {
                type = 3;
            } else if (mStoreBean instanceof ShapeBean) {
                type = 5;
            }
            outState.putInt("type", type);
            // These keys are read back in onViewCreated; no other field of the bean is kept.
            outState.putString("packageName", mStoreBean.packageKey);
            outState.putInt("activeType", mStoreBean.activeType);
            outState.putString("iconURL", mStoreBean.iconUrl);
            outState.putString("packageURL", mStoreBean.packageUrl);
            outState.putBoolean("mVideoShowing", mVideoShowing);
            outState.putBoolean("mHasClickWatch", mHasClickWatch);
            outState.putBoolean("mEnableClose", mEnableClose);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // A bean that still exists is kept as it is. Otherwise it is rebuilt from the type
            // code with an empty JSONObject, so code 4 gives a PosterBean. A missing activeType
            // defaults to 1, the only value with which a watch click starts an ad.
            if (mStoreBean == null) {
                int type = savedInstanceState.getInt("type", 0);
                JSONObject object = new JSONObject();
                switch (type) {
                    case 1:
                        mStoreBean = new ItemBean();
                        break;
                    case 2:
                        mStoreBean = new FontBean(object);
                        break;
                    case 3:
                        mStoreBean = new BackgroundBean(object);
                        break;
                    case 4:
                        mStoreBean = new PosterBean(object);
                        break;
                    case 5:
                        mStoreBean = new ShapeBean(object);
                        break;
                    default:
                        mStoreBean = new StickerGroupItem(object);
                        break;
                }
                mStoreBean.activeType = savedInstanceState.getInt("activeType", 1);
                mStoreBean.packageKey = savedInstanceState.getString("packageName");
                mStoreBean.iconUrl = savedInstanceState.getString("iconURL");
                mStoreBean.packageUrl = savedInstanceState.getString("packageURL");
            }
            // The flags are restored even when the bean was kept, so an attempt that was in
            // progress carries over.
            mVideoShowing = savedInstanceState.getBoolean("mVideoShowing", false);
            mHasClickWatch = savedInstanceState.getBoolean("mHasClickWatch", false);
            mEnableClose = savedInstanceState.getBoolean("mEnableClose", false);
        }

        // Each new view gets its own handler, which first shows the idle button state and loads
        // the item's icon.
        mHandler = new UnLockHandler(this);
        mHandler.sendEmptyMessage(MSG_UPDATE_UI_NORMAL);

        // These are remote values with defaults of 10000 ms, 4000 ms and 3 watches.
        mVideoTimeout = RemoteConfigUtils.getInt(getContext(), "AD_unlockVideoTimeout", 10000);
        mInterstitialTimeout = RemoteConfigUtils.getInt(getContext(), "AD_unlockInterstitialTimeout", 4000);
        mMaxWatchCount = RemoteConfigUtils.getInt(getContext(), "AD_unlockTimeForUnlock", 3);

        // The static listener slots may still point at the listeners of the destroyed instance, so
        // an attempt in progress is moved to this instance; the interstitial listener is set only
        // when no video was showing.
        if (mHasClickWatch) {
            UnlockAdHelper.adListener = mRewardListener;

            if (!mVideoShowing) {
                FullAdManager.listener = mRewardAdListener;
            }
        }

        UiUtils.applyRobotoMedium(getContext(), mTextTitle);
    }

    @OnClick({R.id.gp, R.id.ht, R.id.se})
    public void onClick(View view) {
        // Dispatches on the id: se closes, ht starts the ad flow and gp opens the subscription
        // screen.
        switch (view.getId()) {
            case R.id.se:
                UnlockAdHelper.adListener = null;
                FullAdManager.listener = null;

                FragmentUtils.clearFragment((AppCompatActivity) getActivity(), getClass());
                break;
            case R.id.ht:
                Analytics.logAction(mContext, "解锁弹窗点击Unlock按钮：" + mProFrom + ",来源：" + mSource);
                Analytics.logEvent(getActivity(), "Click_UnlockFragment", "Watch");

                // The label is worked out before the null check below, so a null bean logs with
                // the empty label.
                String fbLabel = "";
                if (mStoreBean instanceof StickerGroupItem) {
                    fbLabel = "StickerUnlock";
                } else if (mStoreBean instanceof FontBean) {
                    fbLabel = "FontUnlock";
                } else if (mStoreBean instanceof BackgroundBean) {
                    fbLabel = "BGUnlock";
                }
                Analytics.logEvent(mContext, fbLabel, "Ad");

                // With no bean there is nothing to unlock, so the fragment closes without any ad.
                if (mStoreBean == null) {
                    Logger2.debug(TAG, "mStoreBean is null !!!");
                    FragmentUtils.clearFragment((AppCompatActivity) getActivity(), UnLockFragment.class);
                    return;
                }

                // Without a network the click only shows a toast; no flag or count changes, so the
                // user can try again.
                if (!NetworkUtils.isNetworkAvailable(CollageMakerApplication.getContext())) {
                    AppUtils.showToast(getString(R.string.lo), 0);
                    Analytics.logEvent(getActivity(), "Unlock_Result", "NoNetwork");
                    return;
                }

                // Only activeType 1 starts an ad; for any other value the click ends after the
                // logging above.
                if (mStoreBean.activeType == 1) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_UI_AD_LOADING);
                    mHasClickWatch = true;

                    // Counted before the outcome is known, so with a limit of 3 a failure after
                    // the third click downloads the item instead of offering the button again.
                    mWatchCount++;

                    // When a video is ready, the outcome arrives through onRewarded and onResume.
                    // Otherwise a timeout of mVideoTimeout ms is armed and a load starts with
                    // mRewardListener registered; if the timeout fires first, MSG_UPDATE_UI_RESUME
                    // switches to the interstitial ad.
                    if (UnlockAdHelper.instance.show(mActivity)) {
                        Analytics.logEvent(getActivity(), "Unlock_Result", "Video");
                        mVideoShowing = true;
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_UI_RESUME, mVideoTimeout);
                        UnlockAdHelper.adListener = mRewardListener;
                        UnlockAdHelper.instance.loadAd();
                    }
                }
                break;
            case R.id.gp:
                Analytics.logAction(mContext, "解锁弹窗点击订阅按钮：" + mProFrom + ",来源：" + mSource);

                // PRO_FROM carries mProFrom into the subscription fragment, which is added over
                // the container R.id.oc.
                Bundle args = new Bundle();
                args.putString("PRO_FROM", mProFrom);
                FragmentUtils.addFragmentAnimated((AppCompatActivity) getActivity(), SubscribeProFragment.class, args, R.id.oc, true, true);
                break;
        }
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * Message codes for UnLockHandler; a pending MSG_LOAD_INTERSTITIAL_AD also serves as the
     * deadline for the interstitial wait, which the listeners test with hasMessages.
     */
    private static final int MSG_UPDATE_UI_NORMAL = 1;
    private static final int MSG_UPDATE_UI_AD_LOADING = 2;
    private static final int MSG_UPDATE_UI_AD_FAILED = 3;
    private static final int MSG_LOAD_INTERSTITIAL_AD = 4;
    private static final int MSG_INTERSTITIAL_AD_CONTINUE = 5;
    private static final int MSG_UPDATE_UI_RESUME = 6;

    /**
     * Has no Looper argument, so it runs on the looper of the thread that creates it, here the one
     * calling onViewCreated.
     */
    public static class UnLockHandler extends Handler {

        public final WeakReference<UnLockFragment> fragmentRef;

        public UnLockHandler(UnLockFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Through the weak reference a pending delayed message does not keep the fragment
            // alive; once the fragment is gone, the message is dropped.
            UnLockFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case MSG_UPDATE_UI_NORMAL:
                    UiUtils.setViewVisible(fragment.mTvWatch, true);
                    UiUtils.setViewVisible(fragment.mIvWatch, true);
                    UiUtils.setViewVisible(fragment.mAdLoading, false);

                    // Picks the icon URL: stickers use unlockIconUrl or else a built path, posters
                    // use imageUrl, and any other type uses unlockIconUrl.
                    if (fragment.mStoreBean != null) {
                        String url;
                        if (fragment.mStoreBean instanceof StickerGroupItem) {
                            url = fragment.mStoreBean.unlockIconUrl;
                            if (TextUtils.isEmpty(url)) {
                                // For example, packageKey "abc" gives storeBaseUrl +
                                // "collagemaker/stickerIcons/abc.png".
                                String filename = fragment.mStoreBean.packageKey + ".png";

                                url = AppConfig.storeBaseUrl + "collagemaker/stickerIcons/" + filename;
                            }
                        } else if (fragment.mStoreBean instanceof PosterBean) {
                            url = ((PosterBean) fragment.mStoreBean).imageUrl;
                        } else {
                            url = fragment.mStoreBean.unlockIconUrl;
                        }
                        // Loads without animation into a RetryImageTarget, which is given the
                        // icon, progress and retry views together with the URL.
                        ImageRequestBuilder request = ImageLoader.with(CollageMakerApplication.getContext()).load(url);
                        ImageLoadOptions options = new ImageLoadOptions();
                        options.dontAnimate();
                        request.loadOptions = options;
                        request.into(new RetryImageTarget(fragment.mIvIcon, fragment.mProgress, fragment.mIvRetry, url, null));
                    }
                    break;
                case MSG_UPDATE_UI_AD_LOADING:
                    // Hides the watch button and shows the loading view while an ad is pending.
                    UiUtils.setViewVisible(fragment.mTvWatch, false);
                    UiUtils.setViewVisible(fragment.mIvWatch, false);
                    UiUtils.setViewVisible(fragment.mAdLoading, true);
                    break;
                case MSG_UPDATE_UI_RESUME:
                    // the rewarded video timed out, fall back to an interstitial
                    if (FullAdManager.instance.show(fragment.mActivity, AdType.Unlock)) {
                        UnlockAdHelper.adListener = null;
                        fragment.mEnableClose = true;
                        CloudStoreManager.getInstance().downloadItem(fragment.mStoreBean, true);
                        Analytics.logEvent(CollageMakerApplication.getContext(), "Unlock_Result", "InterstitialAd");
                    } else {
                        FullAdManager.listener = fragment.mRewardAdListener;
                        FullAdManager.instance.loadAd(AdType.Unlock);
                        sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, fragment.mInterstitialTimeout);
                    }
                    break;
                case MSG_UPDATE_UI_AD_FAILED:
                case MSG_LOAD_INTERSTITIAL_AD:
                    // A failed attempt and an expired interstitial deadline both end the round,
                    // and both listeners are detached first.
                    UnlockAdHelper.adListener = null;
                    FullAdManager.listener = null;

                    // With a limit of 3, a count of 3 downloads the item and removes the fragment,
                    // while a count of 1 brings the button back with the retry text R.string.oz.
                    if (fragment.mWatchCount >= fragment.mMaxWatchCount) {
                        Analytics.logEvent(fragment.getActivity(), "Unlock_Result", "Unlock失败达到上限: " + fragment.mWatchCount);
                        CloudStoreManager.getInstance().downloadItem(fragment.mStoreBean, true);
                        FragmentUtils.removeFragment(fragment.mActivity, UnLockFragment.class);
                    } else {
                        Analytics.logEvent(fragment.getActivity(), "Unlock_Result", "UnlockFailed");

                        UiUtils.setViewVisible(fragment.mTvWatch, true);
                        UiUtils.setViewVisible(fragment.mIvWatch, true);
                        UiUtils.setViewVisible(fragment.mAdLoading, false);

                        UiUtils.setTextIfNotEmpty(fragment.mTvWatch, fragment.getString(R.string.oz));
                    }
                    break;
            }
        }
    }

    /**
     * Listener for the interstitial ads started by MSG_UPDATE_UI_RESUME and onAdNeeded; only
     * events for AdType.Unlock are handled.
     */
    public final FullAdManager.FullAdListener mRewardAdListener = new FullAdManager.FullAdListener() {

        @Override
        public void onAdClosed(AdType type) {
        }

        @Override
        public void onAdLoaded(AdType type) {
            if (type == AdType.Unlock) {
                Logger2.debug(TAG, "onFullAdLoaded");
                // Shows the ad only while the deadline message is still pending; an ad that loads
                // after the deadline has fired is not shown, because the failure UI is already up.
                if (mHandler != null && mHandler.hasMessages(MSG_LOAD_INTERSTITIAL_AD)) {
                    if (FullAdManager.instance.show(mActivity, type)) {
                        Analytics.logInfo(mContext, "解锁页显示全屏: Unlock");
                        mEnableClose = true;
                        CloudStoreManager.getInstance().downloadItem(mStoreBean, true);
                        UnlockAdHelper.adListener = null;
                        Analytics.logEvent(CollageMakerApplication.getContext(), "Unlock_Result", "InterstitialAd");
                        // Cancels the deadline, so the failure handling does not run after a
                        // successful show.
                        mHandler.removeMessages(MSG_LOAD_INTERSTITIAL_AD);
                        mHandler.sendEmptyMessage(MSG_INTERSTITIAL_AD_CONTINUE);
                    }
                }
            }
        }

        @Override
        public void onAdFailed(AdType type) {
            if (type == AdType.Unlock) {

                FullAdManager.listener = null;

                // Falls back to ad types that may already be loaded, ResultPage and then Picker;
                // shownType records which one showed so that type can be resumed.
                boolean isDefaultShowing = false;
                AdType shownType = AdType.ResultPage;
                if (FullAdManager.instance.show(mActivity, AdType.ResultPage)) {
                    Analytics.logInfo(mContext, "解锁页显示全屏: ResultPage");
                    mEnableClose = true;
                    CloudStoreManager.getInstance().downloadItem(mStoreBean, true);
                    isDefaultShowing = true;
                } else if (FullAdManager.instance.show(mActivity, AdType.Picker)) {
                    Analytics.logInfo(mContext, "解锁页显示全屏: Picker");
                    mEnableClose = true;
                    CloudStoreManager.getInstance().downloadItem(mStoreBean, true);
                    shownType = AdType.Picker;
                    isDefaultShowing = true;
                }
                if (isDefaultShowing) {
                    UnlockAdHelper.adListener = null;
                    FullAdManager.instance.resume(shownType);
                    return;
                }

                // Replacing the delayed deadline with an immediate message runs the failure
                // handling now instead of when the timeout ends.
                mHandler.removeMessages(MSG_LOAD_INTERSTITIAL_AD);
                mHandler.sendEmptyMessage(MSG_LOAD_INTERSTITIAL_AD);
            }
        }
    };

    /** The rewarded-video listener of this dialog; VideoAdListener reaches the fragment through it. */
    public abstract class VideoAdCallback implements UnlockAdHelper.UnlockAdListener {
        public final UnLockFragment fragment = UnLockFragment.this;
    }

    /**
     * Listener for the rewarded video, registered in UnlockAdHelper.adListener.
     */
    public final UnlockAdHelper.UnlockAdListener mRewardListener = new VideoAdCallback() {
        @Override
        public void onRewarded(boolean isVideoCompleted) {
            Logger2.debug(TAG, "onRewarded isCompletedView = " + isVideoCompleted);

            // An unfinished video counts as a failed attempt. A finished one sets mEnableClose so
            // the next onResume closes the fragment, and it starts the download at once.
            if (!isVideoCompleted) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_UI_AD_FAILED);
                }
            } else {
                mEnableClose = true;

                Logger2.debug(TAG, "onRewarded begin download");

                String fbLabel = "";
                if (mStoreBean instanceof StickerGroupItem) {
                    fbLabel = "StickerUnlock";
                } else if (mStoreBean instanceof FontBean) {
                    fbLabel = "FontUnlock";
                } else if (mStoreBean instanceof BackgroundBean) {
                    fbLabel = "BGUnlock";
                }
                Analytics.logEvent(mContext, fbLabel, "UnlockSuccess");

                CloudStoreManager.getInstance().downloadItem(mStoreBean, true);
            }
        }

        @Override
        public void onAdNeeded() {
            UnlockAdHelper.adListener = null;
            // Does nothing more if an interstitial deadline is already pending. Otherwise it
            // cancels the video timeout and moves to the interstitial exactly as
            // MSG_UPDATE_UI_RESUME does.
            if (!mHandler.hasMessages(MSG_LOAD_INTERSTITIAL_AD)) {
                mHandler.removeMessages(MSG_UPDATE_UI_RESUME);

                if (FullAdManager.instance.show(mActivity, AdType.Unlock)) {
                    mEnableClose = true;
                    CloudStoreManager.getInstance().downloadItem(mStoreBean, true);
                    Analytics.logEvent(CollageMakerApplication.getContext(), "Unlock_Result", "InterstitialAd");
                } else {
                    FullAdManager.listener = mRewardAdListener;
                    FullAdManager.instance.loadAd(AdType.Unlock);
                    // Removing before re-arming leaves at most one deadline in the queue.
                    mHandler.removeMessages(MSG_LOAD_INTERSTITIAL_AD);
                    mHandler.sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, mInterstitialTimeout);
                }
            }
        }
    };
}
