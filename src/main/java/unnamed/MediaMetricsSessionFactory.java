/*
 * Creates a player session id backed by the platform media metrics service. When the service
 * exists, it opens a playback session wrapped in a MetricsListener and registers that listener
 * with the player if asked. It then returns the session's id. Otherwise it logs a warning and
 * returns an id holding LOG_SESSION_ID_NONE.
 */
package unnamed;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.util.Log;

public final class MediaMetricsSessionFactory {
    public static PlayerSessionId createSessionId(Context context, PlayerImpl playerImpl, boolean addToPlayer) {
        MetricsListener metricsListener;
        MediaMetricsManager metricsManager = (MediaMetricsManager) context.getSystemService("media_metrics");
        if (metricsManager == null) {
            metricsListener = null;
        } else {
            metricsListener = new MetricsListener(context, metricsManager.createPlaybackSession());
        }
        if (metricsListener == null) {
            Log.w("ExoPlayerImpl", "MediaMetricsService unavailable.");
            return new PlayerSessionId(LogSessionId.LOG_SESSION_ID_NONE);
        }
        if (addToPlayer) {
            playerImpl.addListener(metricsListener);
        }
        return new PlayerSessionId(metricsListener.playbackSession.getSessionId());
    }
}
