/*
 * Creates and starts a measurement session for an ad web view when the ad loads or records an
 * impression, then sends SDK events into that web view. Every entry point is synchronized on this
 * object, which guards adSession and sessionStarted. startSession returns early unless omidEnabled
 * is set, a web view exists and the global provider reports it is initialized; only a non-null
 * session sets sessionStarted, so later callbacks try again until one succeeds.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import javax.annotation.concurrent.GuardedBy;

public final class OmidSessionManager implements AdLifecycleListener, OmidInjector {
    @GuardedBy("this")
    public mr0 adSession;
    @GuardedBy("this")
    public boolean sessionStarted;
    public final Context context;
    public final VideoScreen adWebView;
    public final PlayerState adConfig;
    public final AnalyticsLogger partnerInfo;

    public OmidSessionManager(Context context, VideoScreen adWebView, PlayerState adConfig, AnalyticsLogger partnerInfo) {
        this.context = context;
        this.adWebView = adWebView;
        this.adConfig = adConfig;
        this.partnerInfo = partnerInfo;
    }

    public final synchronized void startSession() {
        if (!this.adConfig.omidEnabled) {
            return;
        }
        if (this.adWebView == null) {
            return;
        }
        AppGlobals globals = AppGlobals.instance;
        if (!((OmidProviderImpl) globals.omidProvider).isInitialized(this.context)) {
            return;
        }
        String partnerName = this.partnerInfo.name + "." + this.partnerInfo.version;
        // Video events are owned by "javascript" unless omidMode is 2, in which case null is
        // passed.
        String videoEventsOwner = this.adConfig.omidMode.value() != 2 ? "javascript" : null;
        int creativeType;
        int impressionType;
        // Mode 1 gives creative 2 and impression 3; otherwise adFormat 1 gives creative 3 and
        // impression 1, and anything else gives 1 and 1.
        if (this.adConfig.omidMode.value() == 1) {
            creativeType = 2;
            impressionType = 3;
        } else if (this.adConfig.adFormat == 1) {
            impressionType = 1;
            creativeType = 3;
        } else {
            creativeType = 1;
            impressionType = 1;
        }
        WebView webView = this.adWebView.getWebView();
        mr0 adSession = ((OmidProviderImpl) globals.omidProvider).createSession(partnerName, webView, "", "javascript",
                videoEventsOwner, creativeType, impressionType, this.adConfig.sessionData);
        this.adSession = adSession;
        // The view is registered and the session handed to the web view before start, and
        // onSdkLoaded is sent only once the session is running.
        if (adSession != null) {
            View view = (View) this.adWebView;
            ((OmidProviderImpl) globals.omidProvider).registerView(adSession, view);
            this.adWebView.setOmidSession(this.adSession);
            ((OmidProviderImpl) globals.omidProvider).start(this.adSession);
            this.sessionStarted = true;
            this.adWebView.sendEvent("onSdkLoaded", new ParamsMap<>());
            return;
        }
    }

    @Override
    public final synchronized void onAdLoaded() {
        if (!this.sessionStarted) {
            startSession();
        }
    }

    @Override
    public final synchronized void onAdImpression() {
        if (!this.sessionStarted) {
            startSession();
        }
        // onSdkImpression is sent only when a session exists, so a start that returned early or
        // produced no session suppresses it.
        if (this.adConfig.omidEnabled && this.adSession != null && this.adWebView != null) {
            this.adWebView.sendEvent("onSdkImpression", new ParamsMap<>());
        }
    }
}
