/*
 * Adapts WebView's request-object form of shouldInterceptRequest, available from API 21, to
 * BaseWebClient's interceptRequest. It passes the request URL as a string together with the
 * request headers.
 */
package unnamed;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

@TargetApi(21)
public final class InterceptingWebClient extends BaseWebClient {
  public InterceptingWebClient(VideoScreen eventReporter,
                               WebClientDelegate viewSourceClient,
                               boolean enabled) {
    super(eventReporter, viewSourceClient, enabled);
  }

  @Override
  public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    // Returning null here lets the WebView load the resource itself.
    if (request == null || request.getUrl() == null) {
      return null;
    } else {
      return interceptRequest(view, request.getUrl().toString(), request.getRequestHeaders());
    }
  }
}
