package unnamed;

/** Reports the outcome of showing a full-screen ad of one type to FullAdManager.listener. */
public final class ShowCallback {
    public final AdType type;

    public ShowCallback(AdType type) {
        this.type = type;
    }

    /** false: the ad could not be shown. */
    public void onShowResult(boolean shown) {
        if (!shown && FullAdManager.listener != null) {
            FullAdManager.listener.onAdFailed(type);
        }
    }

    public void onAdClosed() {
        if (FullAdManager.listener != null) {
            FullAdManager.listener.onAdClosed(type);
        }
    }
}
