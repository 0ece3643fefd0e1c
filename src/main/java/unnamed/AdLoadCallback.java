/*
 * Bridges ad load events to an AdCallback for one LoadedAd. Success hands the stored ad on, and
 * failure first converts the error parcel with toAdFailure. Both are skipped when no callback was
 * given, and onErrorCode does nothing.
 */
package unnamed;

public final class AdLoadCallback extends AdLoadListenerStub {
    public final AdCallback callback;
    public final LoadedAd ad;

    public AdLoadCallback(AdCallback callback, LoadedAd ad) {
        this.callback = callback;
        this.ad = ad;
    }

    @Override
    public final void onErrorCode(int i) {

    }

    @Override
    public final void onAdLoaded() {
        LoadCallbackBase callbackBase = this.callback;
        if (callbackBase != null) {
            callbackBase.onAdLoaded(this.ad);
        }
    }

    @Override
    public final void onAdFailedToLoad(AdErrorParcel loadError) {
        if (this.callback != null) {
            AdFailure adError = loadError.toAdFailure();
            this.callback.onAdFailedToLoad(adError);
        }
    }
}
