package unnamed;

/** Builds and searches ad waterfalls. */
public final class AdRequestHelper {
    public static void add(String network, String tier, AdRequestParams params, AdRequestList list) {
        list.add(new AdRequest2(network, tier, params));
    }

    /** The first request of the list with this network and tier, or null. */
    public static AdRequest2 find(String network, String tier, AdRequestList list) {
        for (AdRequest2 request : list) {
            if (request.network.equals(network) && tier.equals(request.tier)) {
                return request;
            }
        }
        return null;
    }

    private AdRequestHelper() {
    }
}
