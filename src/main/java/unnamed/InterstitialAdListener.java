package unnamed;

/** The listener of a full-screen ad waterfall (FullAdManager). */
public interface InterstitialAdListener extends AdListener {
    void onLoaded(AdInstance ad);
}
