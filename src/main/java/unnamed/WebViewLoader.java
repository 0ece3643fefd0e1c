/*
 * Creates an ad web view, loads a URL into it and returns a future tied to that load. supply
 * builds the view through WebViewFactory.create, wraps it in a WebViewLoadFuture and sets a
 * CompletionCallback as the client host's load listener. Only after that does it call loadUrl.
 */
package unnamed;

import android.content.Context;

public final class WebViewLoader implements AsyncSupplier {
    public final Context context;
    public final AdConfig config;
    public final AnalyticsLogger callbacks;
    public final AdOptions options;
    public final String url;

    public WebViewLoader(Context context, AdConfig adConfig, AnalyticsLogger analyticsLogger, AdOptions adOptions, String url) {
        this.context = context;
        config = adConfig;
        callbacks = analyticsLogger;
        options = adOptions;
        this.url = url;
    }

    @Override
    public final ListenableFuture supply() throws WebViewCreationException {
        WebViewFactory webViewFactory;
        Context context = this.context;
        AdConfig adConfig = config;
        AnalyticsLogger analyticsLogger = callbacks;
        AdOptions adOptions = options;
        String str = url;
        webViewFactory = AppGlobals.INSTANCE.webViewFactory;
        VideoScreen videoScreen = WebViewFactory.create(context, ItemLayoutSpec.empty(), "", false, false, adConfig, null, analyticsLogger, null, null, adOptions, new DefaultEventTracker(), null, null);
        WebViewLoadFuture loadFuture = new WebViewLoadFuture(videoScreen);
        // The created view must be an AdWebViewWrapper, and its client host a WebViewClientImpl,
        // or these casts throw ClassCastException.
        AdWebViewWrapper webViewWrapper = (AdWebViewWrapper) videoScreen;
        WebViewClientHost clientHost = webViewWrapper.getClientHost();
        CompletionCallback completionCallback = new CompletionCallback(loadFuture, 5);
        ((WebViewClientImpl) clientHost).loadListener = completionCallback;
        // The listener is attached before loadUrl starts the load, so the callback is in place for
        // its completion.
        webViewWrapper.webView.loadUrl(str);
        return loadFuture;
    }
}
