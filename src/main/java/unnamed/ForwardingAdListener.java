/*
 * Forwards ad events, each under this object's lock, to two swappable targets. Most events go to
 * the AdEventListener set by setDelegate and are dropped while it is null. The two error-reporting
 * load failures, completion and coded close go to the AdLoadCallback set by setCallbackTarget.
 * Each failure sets the callback's completed flag while holding the callback's own lock, so both
 * failure methods share one once-only report. onAdCompleted notifies the delegate and also sets
 * the callback's result future.
 */
package unnamed;

import javax.annotation.concurrent.GuardedBy;

public final class ForwardingAdListener extends AdEventListenerStub implements AdLoadErrorListener {
    /**
     * Target for the pass-through events. Each method copies it to a local while holding the lock
     * that setDelegate also takes.
     */
    @GuardedBy("this")
    public AdEventListener delegate;
    /**
     * Shared by onAdFailedToLoadWithError, onAdLoadError, onAdCompleted and onAdClosedWithCode.
     * Whichever failure method runs first sets completed, and the other then does nothing.
     */
    @GuardedBy("this")
    public AdLoadCallback listener;

    @Override
    public final synchronized void onAdOpened() {
        AdEventListener target = delegate;
        if (target != null) {
            target.onAdOpened();
        }
    }

    @Override
    public final synchronized void onAdClosed() {
        AdEventListener target = delegate;
        if (target != null) {
            target.onAdClosed();
        }
    }

    @Override
    public final synchronized void onAdLeftApp() {
        AdEventListener target = delegate;
        if (target != null) {
            target.onAdLeftApp();
        }
    }

    @Override
    public final synchronized void onAdFailedToLoadWithError(AdErrorInfo error) {
        AdLoadCallback callback = listener;
        if (callback != null) {
            // Only the first failure is reported
            synchronized (callback) {
                if (!callback.completed) {
                    callback.completed = true;
                    callback.fail(error);
                }
            }
        }
    }

    @Override
    public final synchronized void onAdMetadataChanged(AdMetadata metadata) {
        AdEventListener target = delegate;
        if (target != null) {
            target.onAdMetadataChanged(metadata);
        }
    }

    @Override
    public final synchronized void onCustomEvent(String str) {
        AdEventListener target = delegate;
        if (target != null) {
            target.onCustomEvent(str);
        }
    }

    /**
     * Replacing the callback does not touch the old one's completed flag.
     */
    @Override
    public final synchronized void setCallbackTarget(AdLoadCallback callback) {
        this.listener = callback;
    }

    @Override
    public final synchronized void onAdLoaded() {
        AdEventListener target = delegate;
        if (target != null) {
            target.onAdLoaded();
        }
    }

    /**
     * This int-code failure goes only to the delegate, so it neither reports to the callback nor
     * sets its completed flag.
     */
    @Override
    public final synchronized void onAdFailedToLoad(int code) {
        AdEventListener target = delegate;
        if (target != null) {
            target.onAdFailedToLoad(code);
        }
    }

    @Override
    public final synchronized void onAdImpression() {
        AdEventListener target = delegate;
        if (target != null) {
            target.onAdImpression();
        }
    }

    @Override
    public final synchronized void onAppEventReceived(String str, String str2) {
        AdEventListener target = delegate;
        if (target != null) {
            target.onAppEventReceived(str, str2);
        }
    }

    @Override
    public final synchronized void onAdClicked(AdErrorInfo error) {
        AdEventListener target = delegate;
        if (target != null) {
            target.onAdClicked(error);
        }
    }

    public final synchronized void setDelegate(AdEventListener target) {
        delegate = target;
    }

    @Override
    public final synchronized void onAdSwipeGestureClicked() {
        AdEventListener target = delegate;
        if (target != null) {
            target.onAdSwipeGestureClicked();
        }
    }

    @Override
    public final synchronized void onAdLoadError(int code, String str) {
        AdLoadCallback callback = listener;
        if (callback != null) {
            synchronized (callback) {
                if (!callback.completed) {
                    callback.completed = true;
                    // A null message is looked up through AdErrorMessages.messageFor with the
                    // request settings and the code. It is wrapped with the fixed string
                    // "undefined" and two null fields.
                    String message = str == null ? AdErrorMessages.messageFor(callback.request.settings, code) : str;
                    callback.fail(new AdErrorInfo(code, message, "undefined", null, null));
                }
            }
        }
    }

    @Override
    public final synchronized void onAdCompleted() {
        AdEventListener target = delegate;
        if (target != null) {
            target.onAdCompleted();
        }
        AdLoadCallback callback = listener;
        if (callback != null) {
            synchronized (callback) {
                // This neither reads nor sets completed, so the future is set even after a failure
                // was reported.
                callback.resultFuture.set(null);
            }
        }
    }

    @Override
    public final synchronized void onVideoPlay() {
        AdEventListener target = delegate;
        if (target != null) {
            target.onVideoPlay();
        }
    }

    @Override
    public final synchronized void onVideoEnd() {
        AdEventListener target = delegate;
        if (target != null) {
            target.onVideoEnd();
        }
    }

    @Override
    public final synchronized void onAdShown() {
        AdEventListener target = delegate;
        if (target != null) {
            target.onAdShown();
        }
    }

    @Override
    public final synchronized void onVideoPause() {
        AdEventListener target = delegate;
        if (target != null) {
            target.onVideoPause();
        }
    }

    @Override
    public final synchronized void onAdViewed(AdViewInfo viewInfo) {
        AdEventListener target = delegate;
        if (target != null) {
            target.onAdViewed(viewInfo);
        }
    }

    @Override
    public final synchronized void onAdClosedWithCode(int code) {
        AdLoadCallback callback = listener;
        if (callback != null) {
            // Here closeWithCode is called without taking the callback's own lock.
            callback.closeWithCode(code);
        }
    }

    @Override
    public final synchronized void onRewarded(RewardData reward, String str) {
    }
}
