package unnamed;

/** One entry of an ad waterfall: the network (AdNetworks), the tier ("h", "m", "r", "n") and its params. */
public final class AdRequest2 {
    public final String network;
    public final String tier;
    public final AdRequestParams params;

    public AdRequest2(String network, String tier, AdRequestParams params) {
        this.network = network;
        this.tier = tier;
        this.params = params;
    }
}
