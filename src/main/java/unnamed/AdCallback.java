package unnamed;

/** The app's side of the ad code, kept in Tracker.callback. */
public interface AdCallback {
}
