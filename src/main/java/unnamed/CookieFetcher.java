package unnamed;

import android.webkit.CookieManager;

import java.util.concurrent.Callable;

/**
 * Retrieves the cookies stored for the URL held by the {@link ConfigFlags#COOKIE_URL} flag.
 */
public final class CookieFetcher implements Callable {

	public final CookieManager cookieManager;

	public CookieFetcher(CookieManager cookieManager) {this.cookieManager = cookieManager;}

	@Override
	public final Object call() {
		// Returns an empty string without a CookieManager. Otherwise the result can be null when
		// no cookie is stored for the URL.
		if (cookieManager == null) return "";
		String url = (String) ClientRegistry.instance.flagStore.get(ConfigFlags.COOKIE_URL);
		return cookieManager.getCookie(url);
	}
}
