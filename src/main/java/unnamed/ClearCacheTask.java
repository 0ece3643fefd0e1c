/*
 * Holds a context, logger, player state and config source, and on each lifecycle event hands their
 * values to the global reporter.
 */
package unnamed;

import android.content.Context;

public final class ClearCacheTask implements AdLifecycleListener {

    public final Context context;
    public final ConfigSource configSource;
    public final PlayerState playerState;
    public final AnalyticsLogger analyticsLogger;

    public ClearCacheTask(Context context, AnalyticsLogger analyticsLogger, PlayerState playerState, ConfigSource configSource) {
        this.context = context;
        this.analyticsLogger = analyticsLogger;
        this.playerState = playerState;
        this.configSource = configSource;
    }

    @Override
    public final void onEvent() {
        Context context = this.context;
        AnalyticsLogger analyticsLogger = this.analyticsLogger;
        PlayerState playerState = this.playerState;
        ConfigSource configSource = this.configSource;
        // Reports the logger's label, the player params rendered with toString and the source id;
        // AppGlobals.instance must already be set, or this throws NullPointerException.
        AppGlobals.instance.reporter.report(context, analyticsLogger.label, playerState.params.toString(), configSource.sourceId);
    }
}
