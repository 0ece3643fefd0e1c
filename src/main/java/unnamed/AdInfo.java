package unnamed;

/** Which ad a rewarded-ad callback is about. */
public final class AdInfo {
    public final String adUnitId;

    public AdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
