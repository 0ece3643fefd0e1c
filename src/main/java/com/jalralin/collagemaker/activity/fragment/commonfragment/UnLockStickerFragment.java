/*
 * Shows an unlock panel for a RemoteResource item and runs the ad flow that unlocks it, with the
 * subscribe screen as the other way out. Tapping Watch switches to a loading state and then shows
 * or loads a rewarded video, with message 6 as the video timeout. Video failure or timeout falls
 * back to the Unlock interstitial, and message 4 acts as its deadline; a pending message 4 also
 * means an interstitial is still awaited. The ad listeners and StateHandler share the
 * videoShowing, enableClose and hasClickWatch flags. onResume closes the panel once the unlock is
 * granted, onPause aborts an unfinished wait, and the item and flags survive view recreation
 * through saved state.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import unnamed.Logger2;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import inshot.collage.adconfig.AdType;
import inshot.collage.adconfig.InterstitialAdManager;
import inshot.collage.adconfig.RewardedAdManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import photogridmaker.photocollage.photogrid.R;

import unnamed.Analytics;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BillingState;
import unnamed.CloudStoreManager;
import unnamed.FragmentUtils;
import unnamed.NetworkUtils;
import unnamed.RetryImageTarget;
import unnamed.BackgroundBean;
import unnamed.BaseFragment;
import unnamed.ItemBean;
import unnamed.FontBean;
import unnamed.ShapeBean;
import unnamed.RemoteConfigUtils;
import unnamed.StickerGroupItem;
import unnamed.RemoteResource;
import unnamed.PosterBean;
import unnamed.UiUtils;

/**
 * An item must be supplied through showUnlockDialog, or restored from saved state, before Watch is
 * tapped; otherwise the Watch tap only removes the fragment.
 */
public class UnLockStickerFragment extends BaseFragment {

    @BindView(R.id.a5y)
    TextView mTextTitle;
    @BindView(R.id.a48)
    TextView mTextDesc;
    @BindView(R.id.pm)
    AppCompatImageView mIvIcon;
    @BindView(R.id.pp)
    CircularProgressView mProgress;
    @BindView(R.id.pw)
    ImageView mIvRetry;
    @BindView(R.id.a60)
    TextView mBtnWatch;
    @BindView(R.id.a4v)
    TextView mBtnJoinPro;
    private String tag = "UnLockStickerFragment";
    private Handler handler;
    /**
     * Item to unlock; null until showUnlockDialog runs or onViewCreated restores it, and every
     * download call passes it to CloudStoreManager.
     */
    private RemoteResource storeBean;
    /**
     * True once a rewarded video is on screen; onResume then reads the rewarded manager state
     * instead of waiting, and onPause leaves the attempt running.
     */
    private boolean videoShowing;
    /**
     * Set once an ad has been shown or the no-ad fallback ran, always together with starting the
     * download; the next onResume removes the fragment.
     */
    private boolean enableClose;
    /**
     * Marks an unlock attempt in progress, so onPause can abort it and a recreated view
     * re-attaches the ad listeners.
     */
    private boolean hasClickWatch;
    private String sourceType = "Sticker";
    private String sourceName = "";
    /**
     * Milliseconds before message 6 gives up on the rewarded video; read from remote config in
     * onViewCreated, default 10000.
     */
    private int videoTimeout;
    /**
     * Milliseconds message 4 waits for the Unlock interstitial to load, default 4000.
     */
    private int interstitialTimeout;

    /**
     * Attached only while the Unlock interstitial is awaited; callbacks for every other ad type
     * are ignored.
     */
    private final InterstitialAdManager.Listener interstitialListener = new InterstitialAdManager.Listener() {

        @Override
        public void onAdClosed(@NonNull AdType adType) {

        }

        @Override
        public void onAdFailed(@NonNull AdType adType) {
            // On an Unlock load failure it tries the ResultPage and then the Picker interstitial.
            // If neither shows, message 4 is sent at once instead of after its timeout, and
            // message 4 repeats those two tries before taking its no-ad path.
            if (adType == AdType.Unlock) {
                InterstitialAdManager ad = InterstitialAdManager.INSTANCE;
                // Detached first so later callbacks from this load do not reach the fragment.
                ad.setListener(null);
                if (ad.show(mActivity, AdType.ResultPage)) {
                    Analytics.logAdEvent(mContext, "解锁页显示全屏: ResultPage");
                    enableClose = true;
                    CloudStoreManager.getInstance().downloadItem(storeBean, true);
                    RewardedAdManager.INSTANCE.setListener(null);
                    ad.reload(AdType.ResultPage);
                } else if (ad.show(mActivity, AdType.Picker)) {
                    Analytics.logAdEvent(mContext, "解锁页显示全屏: Picker");
                    enableClose = true;
                    CloudStoreManager.getInstance().downloadItem(storeBean, true);
                    RewardedAdManager.INSTANCE.setListener(null);
                    ad.reload(AdType.Picker);
                } else {
                    handler.removeMessages(4);
                    handler.sendEmptyMessage(4);
                }
            }
        }

        @Override
        public void onAdLoaded(@NonNull AdType adType) {
            if (adType == AdType.Unlock) {
                Logger2.log(tag, "onFullAdLoaded");
                // A pending message 4 means the deadline has not passed yet. A load that arrives
                // after the timeout fired is not shown, because the fallback has already run.
                if (handler != null && handler.hasMessages(4) && InterstitialAdManager.INSTANCE.show(mActivity, adType)) {
                    Analytics.logAdEvent(mContext, "解锁页显示全屏: Unlock");
                    enableClose = true;
                    CloudStoreManager.getInstance().downloadItem(storeBean, true);
                    RewardedAdManager.INSTANCE.setListener(null);
                    Analytics.logEvent(CollageMakerApplication.getAppContext(), "Unlock_Result", "InterstitialAd");
                    // Cancels the deadline; message 5 stops the loading spinner.
                    handler.removeMessages(4);
                    handler.sendEmptyMessage(5);
                }
            }
        }
    };

    /**
     * Attached by the Watch tap when no video was ready, and re-attached in onViewCreated after
     * recreation.
     */
    private final RewardedAdManager.Listener rewardedListener = new RewardedAdManager.Listener() {

        @Override
        public void onAdLoaded() {
            Logger2.log(tag, "onVideoAdLoaded");
            // The video is shown as soon as it loads; if show returns false, the load is handled
            // as a failure.
            boolean isLoaded = RewardedAdManager.INSTANCE.show(mActivity);
            if (isLoaded) {
                if (handler != null) {
                    // Removing messages 4 and 6 cancels both the interstitial deadline and the
                    // video timeout, so no fallback ad follows the video.
                    handler.removeMessages(4);
                    handler.removeMessages(6);
                    InterstitialAdManager.INSTANCE.setListener(null);
                    Analytics.logEvent(CollageMakerApplication.getAppContext(), "Unlock_Result", "Video");
                    videoShowing = true;
                    handler.sendEmptyMessage(5);
                }
            } else {
                onAdFailed();
            }
        }

        @Override
        public void onRewarded(boolean isCompletedView) {
            Logger2.log(tag, "onRewarded isCompletedView = " + isCompletedView);
            if (isCompletedView) {
                enableClose = true;
                Logger2.log(tag, "onRewarded begin download");
                CloudStoreManager.getInstance().downloadItem(storeBean, true);
            } else if (handler != null) {
                handler.sendEmptyMessage(3);
            }
        }

        // Falls back to the Unlock interstitial, which is shown at once if ready and otherwise
        // loaded with message 4 as its deadline.
        @Override
        public void onAdFailed() {
            RewardedAdManager.INSTANCE.setListener(null);
            // A pending message 4 means message 6 or an earlier failure already started the
            // interstitial fallback, so it is not started twice.
            if (handler.hasMessages(4)) {
                return;
            }
            // The video timeout no longer applies once the video has failed.
            handler.removeMessages(6);
            AdType ad = AdType.Unlock;
            if (InterstitialAdManager.INSTANCE.show(mActivity, ad)) {
                enableClose = true;
                CloudStoreManager.getInstance().downloadItem(storeBean, true);
                Analytics.logEvent(CollageMakerApplication.getAppContext(), "Unlock_Result", "InterstitialAd");
            } else {
                InterstitialAdManager.INSTANCE.setListener(interstitialListener);
                InterstitialAdManager.INSTANCE.load(ad);
                handler.removeMessages(4);
                handler.sendEmptyMessageDelayed(4, interstitialTimeout);
            }
        }
    };

    /**
     * Detaches both ad listeners before removing the fragment, so no ad callback runs against it
     * afterwards.
     */
    public void closeAndReload() {
        RewardedAdManager.INSTANCE.setListener(null);
        InterstitialAdManager.INSTANCE.setListener(null);
        FragmentUtils.removeFragment((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
    }

    /**
     * Must run before the Watch tap. sourceType keeps its default "Sticker" for item types not
     * matched here, and both labels are used only in analytics and in the subscribe bundle.
     */
    public void showUnlockDialog(RemoteResource bean, String sourceName) {
        storeBean = bean;
        this.sourceName = sourceName;
        if (storeBean instanceof BackgroundBean) {
            sourceType = "BG";
        } else if (storeBean instanceof ItemBean) {
            sourceType = "Filter";
        } else if (storeBean instanceof FontBean) {
            sourceType = "Font";
        }
        Analytics.logAction(getContext(), "显示解锁弹窗：" + sourceType + ",来源：" + sourceName);
    }

    @OnClick({R.id.pf, R.id.a4v, R.id.a60})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a4v:
                Analytics.logAction(mContext, "解锁弹窗点击订阅按钮：" + sourceType + ",来源：" + sourceName);
                Bundle bundle = new Bundle();
                // PRO_FROM tells the subscribe screen which panel opened it: "Unlock_" plus the
                // source type, for example Unlock_BG, followed by the source name.
                bundle.putString("PRO_FROM", "Unlock_" + sourceType + ",来源：" + sourceName);
                FragmentUtils.addFragmentAnimated((AppCompatActivity) getActivity(), SubscribeProFragment.class, bundle, R.id.lw, true, true);
                break;
            case R.id.a60:
                Analytics.logAction(mContext, "解锁弹窗点击Unlock按钮：" + sourceType + ",来源：" + sourceName);
                Analytics.logEvent(getActivity(), "Click_UnlockFragment", "Watch");
                // Without an item there is nothing to unlock, so the panel just closes.
                if (storeBean == null) {
                    Logger2.log(tag, "mStoreBean is null !!!");
                    FragmentUtils.removeFragment((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
                    break;
                }
                boolean isNetConnected = NetworkUtils.isAvailable(CollageMakerApplication.getAppContext());
                if (!isNetConnected) {
                    AppUtils.showToast(getString(R.string.k1), 0);
                    Analytics.logEvent(getActivity(), "Unlock_Result", "NoNetwork");
                    break;
                }
                // Only activeType 1 starts the ad flow; any other value only logs the tap.
                if (storeBean.activeType == 1) {
                    handler.sendEmptyMessage(2);
                    hasClickWatch = true;

                    // A video that is already loaded is shown directly, with no timeout or
                    // listener set up; onResume then decides the outcome from the rewarded manager
                    // state.
                    boolean isLoaded = RewardedAdManager.INSTANCE.show(mActivity);
                    if (isLoaded) {
                        Analytics.logEvent(getActivity(), "Unlock_Result", "Video");
                        videoShowing = true;
                        return;
                    }
                    // Message 6 fires after videoTimeout ms (10000 by default) unless onAdLoaded
                    // or onAdFailed removes it first.
                    handler.sendEmptyMessageDelayed(6, videoTimeout);
                    RewardedAdManager.INSTANCE.setListener(rewardedListener);
                    RewardedAdManager.INSTANCE.load();
                }
                break;
            case R.id.pf:
                RewardedAdManager.INSTANCE.setListener(null);
                InterstitialAdManager.INSTANCE.setListener(null);
                FragmentUtils.removeFragment((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
                break;

        }
    }

    /**
     * Resets the rewarded manager and detaches both listeners, then drops every queued handler
     * message so none of them touches views after they are unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.log(tag, "onDestroyView");
        RewardedAdManager ad = RewardedAdManager.INSTANCE;
        ad.reset();
        ad.setListener(null);
        InterstitialAdManager.INSTANCE.setListener(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (getView() != null) {
            // 200 ms fade to transparent; setFillAfter keeps the view at the end state.
            AlphaAnimation disappearAnimation = new AlphaAnimation(1, 0);
            disappearAnimation.setDuration(200);
            disappearAnimation.setFillAfter(true);
            getView().startAnimation(disappearAnimation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the spinner while the fragment is hidden; onResume restarts it.
        if (mIvIcon != null && mIvIcon.getAnimation() != null) {
            mIvIcon.getAnimation().cancel();
        }
        // Leaving while still waiting for an ad (no video on screen, unlock not granted) aborts
        // the attempt. Every pending timeout is dropped, and message 3 shows the failure state.
        if (hasClickWatch && !enableClose && !videoShowing) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIvIcon != null && mIvIcon.getAnimation() != null) {
            mIvIcon.getAnimation().start();
        }
        // enableClose means an ad was shown and the download started, so returning to the panel
        // closes it.
        if (enableClose) {
            FragmentUtils.removeFragment((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
        } else if (videoShowing) {
            // After a video was showing, state 2 leads to the download and the close; any other
            // state shows the failure state.
            int state = RewardedAdManager.INSTANCE.getState();
            if (state == 2) {
                CloudStoreManager.getInstance().downloadItem(storeBean, true);
                FragmentUtils.removeFragment((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
            } else if (handler != null) {
                handler.sendEmptyMessage(3);
            }
        }
        // A subscriber needs no unlock, so the panel closes whatever the ad state is.
        boolean forceUnlock = BillingState.isProUser(mContext);
        if (forceUnlock) {
            FragmentUtils.removeFragment((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
        }
        // Reset on every resume, after the state above has been read.
        RewardedAdManager.INSTANCE.reset();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (storeBean != null) {
            // The type codes must match the switch in onViewCreated. 0 (anything unmatched) is
            // restored as a StickerGroupItem.
            int type = 0;
            // PosterBean extends FontBean, so it is tested first.
            if (storeBean instanceof ItemBean) {
                type = 1;
            } else if (storeBean instanceof PosterBean) {
                type = 4;
            } else if (storeBean instanceof FontBean) {
                type = 2;
            } else if (storeBean instanceof BackgroundBean) {
                type = 3;
            } else if (storeBean instanceof ShapeBean) {
                type = 5;
            }
            outState.putInt("type", type);
            // unlockIconUrl is saved too, so a restored item loads the same icon in message 1.
            outState.putString("packageName", storeBean.packageKey);
            outState.putInt("activeType", storeBean.activeType);
            outState.putString("iconURL", storeBean.iconUrl);
            outState.putString("unlockIconURL", storeBean.unlockIconUrl);
            if (storeBean instanceof PosterBean) {
                outState.putString("imageURL", ((PosterBean) storeBean).imageUrl);
            }
            outState.putString("packageURL", storeBean.packageUrl);
            outState.putBoolean("mVideoShowing", videoShowing);
            outState.putBoolean("mHasClickWatch", hasClickWatch);
            outState.putBoolean("mEnableClose", enableClose);
        }
    }

    /**
     * Rebuilds the item from saved state only when none is already set, then restores the three
     * flags; type 0, or a missing type, goes to the default branch.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            if (storeBean == null) {
                int type = savedInstanceState.getInt("type", 0);
                RemoteResource localBean;
                switch (type) {
                    case 1:
                        localBean = new ItemBean();
                        break;
                    case 2:
                        localBean = new FontBean();
                        break;
                    case 3:
                        localBean = new BackgroundBean();
                        break;
                    case 4:
                        localBean = new PosterBean(new JSONObject());
                        break;
                    case 5:
                        localBean = new ShapeBean(new JSONObject());
                        break;
                    default:
                        localBean = new StickerGroupItem(new JSONObject());
                        break;
                }
                storeBean = localBean;
                // A missing activeType is restored as 1, the only value the Watch button acts on.
                storeBean.activeType = savedInstanceState.getInt("activeType", 1);
                storeBean.packageKey = savedInstanceState.getString("packageName");
                storeBean.iconUrl = savedInstanceState.getString("iconURL");
                storeBean.unlockIconUrl = savedInstanceState.getString("unlockIconURL");
                if (storeBean instanceof PosterBean) {
                    ((PosterBean) storeBean).imageUrl = savedInstanceState.getString("imageURL");
                }
                storeBean.packageUrl = savedInstanceState.getString("packageURL");
            }
            videoShowing = savedInstanceState.getBoolean("mVideoShowing", false);
            hasClickWatch = savedInstanceState.getBoolean("mHasClickWatch", false);
            enableClose = savedInstanceState.getBoolean("mEnableClose", false);
        }
        // A new handler is made for each view; message 1 fills in the panel and starts loading the
        // icon.
        handler = new StateHandler(this);
        handler.sendEmptyMessage(1);
        videoTimeout = RemoteConfigUtils.getInt(getContext(), "unlockVideoTimeout", 10000);
        interstitialTimeout = RemoteConfigUtils.getInt(getContext(), "unlockInterstitialTimeout", 4000);
        // After recreation during an attempt, the listeners are re-attached so pending ad
        // callbacks reach this instance. The interstitial listener is added only when no video was
        // showing.
        if (hasClickWatch) {
            RewardedAdManager.INSTANCE.setListener(rewardedListener);
            if (!videoShowing) {
                InterstitialAdManager.INSTANCE.setListener(interstitialListener);
            }
        }
    }

    @Override
    public String getLogTag() {
        return tag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dx;
    }

    /**
     * Drives the panel states on the thread that created it: 1 initial, 2 loading, 3 failed, 4
     * interstitial deadline and last fallback, 5 stop spinner, 6 video timeout. It holds the
     * fragment weakly so queued delayed messages do not keep it alive, and it drops messages once
     * the fragment is gone.
     */
    private static class StateHandler extends Handler {

        private final WeakReference<UnLockStickerFragment> fragmentRef;

        StateHandler(UnLockStickerFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UnLockStickerFragment activity = fragmentRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    UiUtils.setViewVisible(activity.mBtnWatch, true);
                    UiUtils.setViewVisible(activity.mBtnJoinPro, true);
                    UiUtils.setTextIfNotEmpty(activity.mBtnWatch, activity.getString(R.string.qp));
                    UiUtils.setTextIfNotEmpty(activity.mTextTitle, activity.getString(R.string.qt));
                    UiUtils.setTextIfNotEmpty(activity.mTextDesc, activity.getString(R.string.qy) + "("
                        + activity.getString(R.string.qw) + ")");
                    UiUtils.applyRobotoMedium(activity.getContext(), activity.mTextTitle);
                    if (activity.mIvIcon != null) {
                        activity.mIvIcon.clearAnimation();
                    }
                    // With no item, the panel still shows its text and buttons but no icon.
                    if (activity.storeBean != null) {
                        String storeURL;
                        if (activity.storeBean instanceof StickerGroupItem) {
                            storeURL = activity.storeBean.unlockIconUrl;
                            // A sticker group without an unlock icon falls back to a URL built
                            // from its package key; for example, key "hearts" gives storeBaseUrl +
                            // "collagemaker/stickerIcons/hearts.png".
                            if (TextUtils.isEmpty(storeURL)) {
                                String localName = activity.storeBean.packageKey;
                                StringBuilder sb = new StringBuilder()
                                    .append(AppConfig.storeBaseUrl)
                                    .append("collagemaker/stickerIcons/");
                                sb.append(localName).append(".png");
                                storeURL = sb.toString();
                            }
                        } else if (activity.storeBean instanceof PosterBean) {
                            storeURL = ((PosterBean) activity.storeBean).imageUrl;
                        } else {
                            storeURL = activity.storeBean.unlockIconUrl;
                        }
                        // The load uses the application context, not the fragment, and
                        // RetryImageTarget is given the progress and retry views along with the
                        // URL.
                        RequestBuilder<Drawable> requestBuilder = Glide.with(
                                CollageMakerApplication.getAppContext())
                            .load(storeURL);
                        requestBuilder.dontAnimate().into(new RetryImageTarget(activity.mIvIcon, activity.mProgress,
                            activity.mIvRetry,
                            storeURL, null));
                    }
                    break;
                }
                // Loading state: both buttons, the progress view and the retry view are hidden,
                // and the icon becomes a spinner.
                case 2: {
                    UiUtils.setViewVisible(activity.mBtnWatch, false);
                    UiUtils.setViewVisible(activity.mBtnJoinPro, false);
                    UiUtils.setViewVisible(activity.mProgress, false);
                    UiUtils.setViewVisible(activity.mIvRetry, false);
                    UiUtils.setTextIfNotEmpty(activity.mTextTitle, activity.getString(R.string.h0));
                    UiUtils.setTextIfNotEmpty(activity.mTextDesc, activity.getString(R.string.r0));
                    UiUtils.applyRobotoMedium(activity.getContext(), activity.mTextTitle);
                    // Clearing the Glide request first keeps a late icon load from replacing the
                    // spinner drawable.
                    Glide.with(CollageMakerApplication.getAppContext()).clear(activity.mIvIcon);
                    if (activity.mIvIcon != null) {
                        activity.mIvIcon.setImageResource(R.drawable.qv);
                    }
                    // One full turn every 2000 ms around the view centre, repeating until message
                    // 3, 4 or 5 clears it or onPause cancels it.
                    Animation rotate = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setDuration(2000);
                    rotate.setRepeatCount(Animation.INFINITE);
                    rotate.setFillAfter(true);
                    rotate.setStartOffset(10);
                    UiUtils.startViewAnimation(activity.mIvIcon, rotate);
                    break;
                }
                // Failure state: listeners are detached so late ad callbacks are ignored, and both
                // buttons are shown again for a retry or a subscription.
                case 3:
                    RewardedAdManager.INSTANCE.setListener(null);
                    InterstitialAdManager.INSTANCE.setListener(null);
                    Analytics.logEvent(activity.getActivity(), "Unlock_Result", "UnlockFailed");
                    UiUtils.setViewVisible(activity.mBtnWatch, true);
                    UiUtils.setViewVisible(activity.mBtnJoinPro, true);
                    UiUtils.setViewVisible(activity.mProgress, false);
                    UiUtils.setTextIfNotEmpty(activity.mTextTitle, activity.getString(R.string.qr));
                    UiUtils.setTextIfNotEmpty(activity.mTextDesc, activity.getString(R.string.qs));
                    UiUtils.setTextIfNotEmpty(activity.mBtnWatch, activity.getString(R.string.n8));
                    UiUtils.applyRobotoMedium(activity.getContext(), activity.mTextTitle);
                    if (activity.mIvIcon != null) {
                        activity.mIvIcon.clearAnimation();
                    }
                    if (activity.mIvIcon != null) {
                        activity.mIvIcon.setImageResource(R.drawable.qu);
                    }
                    break;
                // Reached when the Unlock interstitial did not load within interstitialTimeout, or
                // at once from its onAdFailed. Each branch grants the unlock: enableClose is set
                // and the download starts whether or not an ad is shown.
                case 4: {
                    activity.enableClose = true;
                    RewardedAdManager.INSTANCE.setListener(null);
                    InterstitialAdManager ad = InterstitialAdManager.INSTANCE;
                    ad.setListener(null);
                    if (ad.show(activity.mActivity, AdType.ResultPage)) {
                        Analytics.logAdEvent(activity.mContext, "解锁页显示全屏: ResultPage");
                        ad.reload(AdType.ResultPage);
                        if (activity.storeBean != null) {
                            CloudStoreManager.getInstance().downloadItem(activity.storeBean, true);
                        }
                    } else if (ad.show(activity.mActivity, AdType.Picker)) {
                        Analytics.logAdEvent(activity.mContext, "解锁页显示全屏: Picker");
                        ad.reload(AdType.Picker);
                        if (activity.storeBean != null) {
                            CloudStoreManager.getInstance().downloadItem(activity.storeBean, true);
                        }
                    } else {
                        // No interstitial of either type could be shown, so the item is downloaded
                        // anyway and the panel shows its no-ad text with the buttons hidden.
                        Analytics.logEvent(activity.getActivity(), "Unlock_Result", "NoAd");
                        if (activity.storeBean != null) {
                            CloudStoreManager.getInstance().downloadItem(activity.storeBean, true);
                        }
                        UiUtils.setViewVisible(activity.mBtnWatch, false);
                        UiUtils.setViewVisible(activity.mBtnJoinPro, false);
                        UiUtils.setViewVisible(activity.mProgress, false);
                        UiUtils.setTextIfNotEmpty(activity.mTextTitle, activity.getString(R.string.kb));
                        UiUtils.setTextIfNotEmpty(activity.mTextDesc, activity.getString(R.string.ka));
                        if (activity.mIvIcon != null) {
                            activity.mIvIcon.clearAnimation();
                        }
                        if (activity.mIvIcon != null) {
                            activity.mIvIcon.setImageResource(R.drawable.o9);
                        }
                    }
                    break;
                }
                // Stops the spinner once an ad is on screen.
                case 5:
                    if (activity.mIvIcon != null) {
                        activity.mIvIcon.clearAnimation();
                    }
                    break;
                // Video timeout: shows the Unlock interstitial now if possible, otherwise loads it
                // and arms message 4 as its deadline. The rewarded listener stays attached, so a
                // late video load can still remove message 4.
                case 6: {
                    AdType ad = AdType.Unlock;
                    InterstitialAdManager ad1 = InterstitialAdManager.INSTANCE;
                    if (ad1.show(fragmentRef.get().mActivity, ad)) {
                        RewardedAdManager.INSTANCE.setListener(null);
                        activity.enableClose = true;
                        CloudStoreManager.getInstance().downloadItem(activity.storeBean, true);
                        Analytics.logEvent(CollageMakerApplication.getAppContext(), "Unlock_Result", "InterstitialAd");
                    } else {
                        ad1.setListener(activity.interstitialListener);
                        ad1.load(ad);
                        sendEmptyMessageDelayed(4, activity.interstitialTimeout);
                    }
                    break;
                }
            }
        }
    }

}
