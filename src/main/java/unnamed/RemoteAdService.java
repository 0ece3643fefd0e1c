/*
 * Binder interface to a remote ad adapter. It covers lifecycle calls, initialization, loading for
 * each ad format, showing ads, and access to versions, the video controller and listeners. Only
 * some methods declare RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface RemoteAdService extends IInterface {
    void destroy() throws RemoteException;

    void initializeAdapter(AdRequestParcel request, String appId) throws RemoteException;

    void pause() throws RemoteException;

    /**
     * The result of the rewarded load is reported through the AdapterListener, not returned.
     */
    void loadRewardedAd(
            mr0 context,
            AdRequestParcel adConfiguration,
            String serverParameters,
            AdapterListener callback
    )
            throws RemoteException;

    void resume() throws RemoteException;

    /**
     * Unlike isLoaded, this does not declare RemoteException.
     */
    boolean isInitialized();

    void setImmersiveMode(boolean immersive);

    void loadNativeAdMapper(
            mr0 context,
            AdRequestParcel request,
            String serverId,
            String auctionId,
            AdapterListener eventListener,
            NativeAdOptions options,
            List extras
    )
            throws RemoteException;

    /**
     * Unlike the other load methods, this takes no listener and no server parameters.
     */
    void loadNativeAds(
            mr0 context,
            AdSizeParcel request,
            List extras
    )
            throws RemoteException;

    VideoControllerBinder getVideoController();

    void showAd(
            mr0 context
    );

    void loadInterstitialAd(
            mr0 context,
            AdRequestParcel request,
            String serverParameters,
            String auctionId,
            AdapterListener callback
    ) throws RemoteException;

    /**
     * The banner load takes an ad size and an auction id, but no AdapterListener.
     */
    void loadBannerAd(
            mr0 context,
            AdRequestParcel config,
            String serverParameters,
            AdSizeParcel adSize,
            String auctionId
    )
            throws RemoteException;

    mw4 getVersionInfo();

    /**
     * The app open load takes both an AdSizeConfig and an AdRequestParcel, plus a listener.
     */
    void loadAppOpenAd(
            mr0 context,
            AdSizeConfig thresholdConfig,
            AdRequestParcel config,
            String serverAddress,
            String auctionId,
            AdapterListener eventListener
    )
            throws RemoteException;

    void showVideo(mr0 context)
            throws RemoteException;

    boolean isLoaded() throws RemoteException;

    MediationInterscrollerAd getNativeAdapter();

    RewardedAdapter getRewardedAdapter();

    void initialize() throws RemoteException;

    /**
     * The parameter list has the same shape as loadAppOpenAd, but with an app id in place of the
     * auction id.
     */
    void loadRewardedInterstitial(
            mr0 context,
            AdSizeConfig thresholdConfig,
            AdRequestParcel config,
            String appId,
            String serverAddress,
            AdapterListener callback
    )
            throws RemoteException;

    /**
     * Returns an mr0, the same type that the load and show methods take as their context argument.
     */
    mr0 getWrappedContext() throws RemoteException;

    void onDestroy() throws RemoteException;

    PaidEventListener getOnPaidEventListener();

    AdapterVersion getAdapterVersion();

    AdapterVersion getSdkVersion();

    void loadNativeAdView(
            mr0 context,
            AdRequestParcel request,
            String adUnitId,
            AdapterListener callback
    )
            throws RemoteException;

    /**
     * The options and extras are passed without any AdRequestParcel.
     */
    void loadNativeAdWithOptions(
            mr0 context,
            AdLoadOptions options,
            List extras
    )
            throws RemoteException;

    /**
     * Unlike showVideo, this and showAd are separate entry points. Only this one and showVideo
     * declare RemoteException.
     */
    void showVideoAd(
            mr0 context
    )
            throws RemoteException;
}
