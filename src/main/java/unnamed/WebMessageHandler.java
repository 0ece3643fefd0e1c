/*
 * Reacts to messages carrying a map of strings, choosing its action by kind. Kind 0 resizes the
 * target web view to a reported content height. Any other kind installs an overlay callback on the
 * sending screen and loads overlay HTML into it.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

/**
 * Handles messages from a web view, selected by kind.
 */
public final class WebMessageHandler implements WebMessageListener {
    public final int kind;
    public final Object target;

    public WebMessageHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onMessage(Object view, Map map) {
        switch (kind) {
            case 0:
                VideoScreen videoScreen = (VideoScreen) view;
                if (map == null) {
                    return;
                }
                // A null map or an empty height ends handling quietly; a non-numeric value such as
                // "abc" makes parseInt throw, and that is logged below.
                String str = (String) map.get("height");
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                try {
                    final int currentWebContentHeight = Integer.parseInt(str);
                    // Holding the target's lock makes the compare and update of contentHeight one
                    // step for other code locking the same object; layout is requested only on a
                    // change, so a repeated 640 does nothing.
                    synchronized (target) {
                        ResizableWebView webView = (ResizableWebView) target;
                        if (webView.contentHeight != currentWebContentHeight) {
                            webView.contentHeight = currentWebContentHeight;
                            webView.requestLayout();
                        }
                    }

                } catch (Exception e2) {
                    CacheLogger.error("Exception occurred while getting webview content height", e2);
                }
                break;
            default:

                VideoScreen screen = (VideoScreen) view;

                if (map == null) {
                    return;
                }
                WebViewClientBridge delegate = screen.getClientBridge();
                ((WebViewClientImpl) delegate).overlayCallback = new OverlayCallback((NetworkClient) target, map, 1);

                String overlay = (String) map.get("overlayHtml");
                String baseUrl = (String) map.get("baseUrl");

                // A missing or empty base URL loads the HTML without a base; otherwise links
                // resolve against baseUrl, with no history URL.
                if (TextUtils.isEmpty(baseUrl)) {
                    screen.loadData(overlay, "text/html", "UTF-8");
                } else {
                    screen.loadDataWithBaseURL(baseUrl, overlay, "text/html", "UTF-8", null);
                }
        }
    }
}
