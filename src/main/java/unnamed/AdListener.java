package unnamed;

/** What an AdRequestLoader reports to. InterstitialAdListener and SlotListener tell the ad kinds apart. */
public interface AdListener {
    /** Every request of the list failed, or loading was refused. */
    void onLoadFailed(AdError error);
}
