/*
 * Reacts to content-change notifications for one host: clears the host's cached values and runs
 * its callback under the host lock, then tells each registered listener while holding the host's
 * own monitor.
 */
package unnamed;

import android.database.ContentObserver;

import java.util.List;

public final class ContentChangeObserver
        extends ContentObserver {
    public final ObserverHost owner;

    public ContentChangeObserver(ObserverHost observerHost) {
        // With no Handler given, onChange is not posted to a looper.
        super(null);
        this.owner = observerHost;
    }

    @Override
    public final void onChange(boolean selfChange) {
        ObserverHost observerHost = this.owner;
        synchronized (observerHost.lock) {
            observerHost.cachedValues = null;
            observerHost.onChangeCallback.run();
        }
        synchronized (observerHost) {
            for (ChangeListener listener : (List<ChangeListener>) observerHost.listeners) {
                listener.onContentChanged();
            }
        }
    }
}
