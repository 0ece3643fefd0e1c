/*
 * Deprecated ad type with a callback for when one loads.
 */
package unnamed;

@Deprecated
public abstract class NativeAd {
    @Deprecated
    public interface OnNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(NativeAd nativeAd);
    }
}
