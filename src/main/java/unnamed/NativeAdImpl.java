/*
 * Native-ad facade that answers content queries from an AccountStore and forwards actions to a
 * DataRepository. Reads of price, store, advertiser, rating and media lock the store object, while
 * the other content getters call it without a lock. Clicks, impressions, video queries and
 * listener setters lock the repository before calling its delegate or relay, so these calls are
 * serialized with each other on one repository. getSessionService returns null unless a registry
 * flag is on, and destroy and the wrappers go straight to the repository.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class NativeAdImpl extends NativeAdStub
{
    /**
     * Content source; its monitor guards the keyed string values, rating and media read in this
     * class.
     */
    public final AccountStore adData;
    /**
     * Action target; its monitor guards the delegate calls, attachedView reads and eventRelay
     * updates made through this class.
     */
    public final DataRepository adCore;
    public final String id;
    
    public NativeAdImpl(final String id, final DataRepository adCore, final AccountStore adData) {
        super();
        this.id = id;
        this.adCore = adCore;
        this.adData = adData;
    }
    
    @Override
    public final List getItems() {
        return this.adData.getItems();
    }
    
    @Override
    public final String getPrice() {
        synchronized (this.adData) {
            return this.adData.getStringValue("price");
        }
    }
    
    @Override
    public final double getRating() {
        synchronized (this.adData) {
            return this.adData.rating;
        }
    }
    
    @Override
    public final String getStore() {
        synchronized (this.adData) {
            return this.adData.getStringValue("store");
        }
    }
    
    @Override
    public final String getActionText() {
        return this.adData.getActionText();
    }
    
    @Override
    public final NativeAdVideo getVideo() {
        return this.adData.getVideo();
    }
    
    @Override
    public final List getImages() {
        // Returns the store's images only when hasImages holds, and otherwise an empty immutable
        // list.
        if (this.hasImages()) {
            return this.adData.getImages();
        }
        return Collections.emptyList();
    }
    
    @Override
    public final String getSecondaryText() {
        return this.adData.getSecondaryText();
    }
    
    @Override
    public final String getAdvertiser() {
        synchronized (this.adData) {
            return this.adData.getStringValue("advertiser");
        }
    }
    
    public final boolean hasImages() {
        // The && short-circuits, so getImageInfo is called only when the image list is non-empty.
        return !this.adData.getImages().isEmpty() && this.adData.getImageInfo() != null;
    }
    
    public final void recordImpression() {
        final DataRepository adCore = this.adCore;
        synchronized (adCore) {
            adCore.delegate.recordImpression();
        }
    }
    
    @Override
    public final mw4 getVideoController() {
        return this.adData.getVideoController();
    }
    
    public final boolean isVideoPlaying() {
        final DataRepository adCore = this.adCore;
        synchronized (adCore) {
            return adCore.delegate.isVideoPlaying();
        }
    }
    
    public final void setVideoListener(final VideoStateListener listener) {
        final DataRepository adCore = this.adCore;
        synchronized (adCore) {
            adCore.delegate.setVideoListener(listener);
        }
    }
    
    public final void setAdListener(final AdStateListener listener) {
        final DataRepository adCore = this.adCore;
        synchronized (adCore) {
            adCore.delegate.setAdListener(listener);
        }
    }
    
    @Override
    public final String getPrimaryText() {
        return this.adData.getPrimaryText();
    }
    
    public final void performClick() {
        final DataRepository adCore = this.adCore;
        synchronized (adCore) {
            adCore.delegate.performClick();
        }
    }
    
    public final void recordCustomClickGesture2() {
        final DataRepository adCore = this.adCore;
        synchronized (adCore) {
            final AdViewHost attachedView = adCore.attachedView;
            // An ad view must be attached first; with none attached the call only logs and
            // schedules nothing.
            if (attachedView == null) {
                CacheLogger.log("Ad should be associated with an ad view before calling recordCustomClickGesture()");
            }
            else {
                // The task runs on the repository's executor, so this returns before it does; the
                // lock covers only reading attachedView and queueing. The boolean tells the task
                // whether the view is a NativeAdViewHost.
                adCore.executor.execute(new DelayedRefreshTask(adCore, attachedView instanceof NativeAdViewHost));
            }
        }
    }
    
    @Override
    public final void destroy() {
        this.adCore.destroy();
    }
    
    @Override
    public final mr0 getWrappedData() {
        return this.adData.getWrappedData();
    }
    
    public final void setPaidEventListener(final PaidEventCallback callback) {
        final DataRepository adCore = this.adCore;
        synchronized (adCore) {
            adCore.delegate.setPaidEventListener(callback);
        }
    }
    
    @Override
    public final AppInfoService getAppInfoService() {
        // Calls get on the repository's appInfoSource each time, without taking a lock.
        return this.adCore.appInfoSource.get();
    }
    
    @Override
    public final mr0 getWrappedCore() {
        // A new wrapper object is created on every call around the same repository.
        return new ObjectWrapperImpl<Object>(this.adCore);
    }
    
    @Override
    public final void setEventListener(final AdEventListener listener) {
        final DataRepository adCore = this.adCore;
        synchronized (adCore) {
            // Stores the listener in the event relay's reference while holding the repository
            // lock, like the other listener setters.
            adCore.eventRelay.listenerRef.set(listener);
        }
    }
    
    @Override
    public final SessionService getSessionService() {
        final FlagKey flag = FlagKeys.sessionServiceFlag;
        // When the registry flag reads false, callers get null instead of the service and must
        // handle that.
        if (!(Boolean) FlagRegistry.instance.values.getValue(flag)) {
            return null;
        }
        return this.adCore.sessionService;
    }
    
    @Override
    public final AdMedia getMedia() {
        synchronized (this.adData) {
            // Read under the store lock, the same as price, store, advertiser and rating.
            return this.adData.media;
        }
    }
}
