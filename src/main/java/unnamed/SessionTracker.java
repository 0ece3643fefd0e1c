/*
 * Starts sessions from app-foreground signals, using the host's preferences, clock, config and
 * event logger on the host's worker thread. checkForegroundOnStart and onAppForeground each check
 * whether a session is due and, if so, set startPending; startSession records the active time,
 * logs the start events and clears that flag. checkForegroundOnStart starts a session only when
 * the process reports foreground importance. onAppForeground starts one whenever the flag is still
 * pending, including a flag left set by an earlier call.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Bundle;
import android.text.TextUtils;

public final class SessionTracker
{
    public final TrackerHost host;
    
    public SessionTracker(final TrackerHost host) {
        super();
        this.host = host;
    }
    
    public final void checkForegroundOnStart() {
        this.host.checkOnWorkerThread();
        if (this.host.services.getPreferences().isSessionDue(this.host.services.clock.currentTimeMillis())) {
            this.host.services.getPreferences().startPending.set(true);
            final ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // 100 is ActivityManager's IMPORTANCE_FOREGROUND value; in any other state
            // startPending stays true for a later onAppForeground to act on.
            if (runningAppProcessInfo.importance == 100) {
                this.host.services.getLogger().verbose.log("Detected application was in foreground");
                this.startSession(this.host.services.clock.currentTimeMillis(), false);
            }
        }
    }
    
    public final void onAppForeground(final long timestamp, final boolean automatic) {
        this.host.checkOnWorkerThread();
        this.host.checkInitialized();
        if (this.host.services.getPreferences().isSessionDue(timestamp)) {
            this.host.services.getPreferences().startPending.set(true);
            SessionResetFlags.load();
            if (this.host.services.config.isEnabled(null, LoggerHolder.resetOnForeground)) {
                this.host.services.getSessionManager().reset();
            }
        }
        // Updated on every call, due or not, before the pending flag is checked.
        this.host.services.getPreferences().lastActiveTime.set(timestamp);
        // A flag left pending by an earlier call also starts a session here, even when this call
        // found no session due.
        if (this.host.services.getPreferences().startPending.get()) {
            this.startSession(timestamp, automatic);
        }
    }
    
    public final void startSession(final long timestamp, final boolean automatic) {
        this.host.checkOnWorkerThread();
        // When disabled, this returns before touching any state, so startPending stays set.
        if (!this.host.services.isEnabled()) {
            return;
        }
        this.host.services.getPreferences().lastActiveTime.set(timestamp);
        final long elapsed = this.host.services.clock.elapsedRealtime();
        this.host.services.getLogger().verbose.logWithValue("Session started, time", elapsed);
        // Whole seconds, truncated toward zero: a timestamp of 1,699,999 ms gives 1699.
        final Long value = timestamp / 1000L;
        this.host.services.getEventLogger().setProperty("auto", "", value, timestamp);
        this.host.services.getPreferences().startPending.set(false);
        final Bundle bundle = new Bundle();
        bundle.putLong("", (long)value);
        // The extra long is added only when the config flag is on and the start was automatic.
        if (this.host.services.config.isEnabled(null, LoggerHolder.markAutoStart) && automatic) {
            bundle.putLong("", 1L);
        }
        this.host.services.getEventLogger().logEvent("auto", "", timestamp, bundle);
        SessionStartFlags.load();
        if (this.host.services.config.isEnabled(null, LoggerHolder.logStoredText)) {
            final String text = this.host.services.getPreferences().storedText.get();
            // A second event is logged only when the stored text is non-empty; a null or empty
            // value adds nothing.
            if (!TextUtils.isEmpty((CharSequence)text)) {
                final Bundle bundle2 = FileEntryTypeAdapter.createBundle("", text);
                this.host.services.getEventLogger().logEvent("auto", "", timestamp, bundle2);
            }
        }
    }
}
