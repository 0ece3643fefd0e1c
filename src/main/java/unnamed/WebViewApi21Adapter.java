/*
 * API 21 helper that supplies WebView-related objects. It returns a CookieManager guarded against
 * an unavailable or failing WebView, the Material alert dialog theme, an intercepting web client,
 * and a WebResourceResponse carrying status and headers.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

@TargetApi(21)
public class WebViewApi21Adapter extends ApiLevelHelper {
    public WebViewApi21Adapter() {
        super(null);
    }

    @Override
    public final CookieManager getCookieManager(Context context) {
        WebViewUtils webViewUtils = AppGlobals.INSTANCE.webViewUtils;
        // When WebView is unavailable, null is returned without touching CookieManager, so callers
        // must handle null.
        if (WebViewUtils.isWebViewUnavailable()) {
            return null;
        }
        try {
            return CookieManager.getInstance();
        } catch (Throwable th) {
            CacheLogger.error("Failed to obtain CookieManager.", th);
            NetworkMonitor networkMonitor = AppGlobals.INSTANCE.networkMonitor;
            ErrorReporter.getInstance(networkMonitor.context, networkMonitor.versionInfo).report(th, "ApiLevelUtil.getCookieManager");
            return null;
        }
    }

    @Override
    public final int getDialogTheme() {
        return android.R.style.Theme_Material_Dialog_Alert;
    }

    @Override
    public final WebViewClientImpl createWebViewClient(VideoScreen videoScreen, ClientConfig config, boolean enabled) {
        return new InterceptingWebClient(videoScreen, config, enabled);
    }

    @Override
    public final WebResourceResponse createWebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map headers, InputStream data) {
        // This constructor with status code, reason phrase and headers exists from API 21; the
        // platform rejects a status outside 100–599 or an empty reason phrase with
        // IllegalArgumentException.
        return new WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, headers, data);
    }
}
