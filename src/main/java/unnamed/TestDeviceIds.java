package unnamed;

/** The ad unit ids used on test devices (Tracker.isTestDevice). */
public final class TestDeviceIds {
    /** The public sample interstitial unit of the ads SDK. */
    public static String getTestAdUnitId() {
        return "ca-app-pub-3940256099942544/1033173712";
    }

    private TestDeviceIds() {
    }
}
