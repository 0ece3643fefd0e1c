/*
 * Callback that reports a two-flag visibility change and answers a readiness query.
 */
package unnamed;

public interface PlaybackListener {
    void onVisibilityChanged(boolean z, boolean z2);

    boolean isReady();
}
