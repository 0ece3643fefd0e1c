package unnamed;

/** Network names of the ad requests (AdRequest2.network). */
public final class AdNetworks {
    public static final String ADMOB = "admob";
    public static final String ADMOB_NATIVE = "admob_native";
    public static final String ADMOB_BANNER = "admob_banner";
    /** The app's own promotion, shown when no network fills. */
    public static final String SELF = "self";

    private AdNetworks() {
    }
}
