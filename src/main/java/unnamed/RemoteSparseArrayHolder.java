/*
 * Holder with two separate uses chosen by the constructor. The first stores a callback for
 * reporting mediation failures. The second keeps EventFlags with the TimelineUpdate objects for
 * each flagged key. onMediationFailure works only with the first constructor, and hasKey and
 * getByKey work only with the second; the other combination fails with a ClassCastException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;
import android.util.SparseArray;

import java.util.Objects;

public final class RemoteSparseArrayHolder implements MediationCallback {
    public final Object delegate;
    public final Object values;

    public RemoteSparseArrayHolder(Object delegate, IInterface callback) {
        this.delegate = delegate;
        values = callback;
    }

    public RemoteSparseArrayHolder(EventFlags watcher, SparseArray updates) {
        this.delegate = watcher;
        SparseArray<TimelineUpdate> sparseArray = new SparseArray<>(watcher.size());
        // For each index j, the key watcher.get(j) must be present in updates. A missing key
        // throws NullPointerException, and no partial array is stored.
        for (int j = 0; j < watcher.size(); ++j) {
            int k = watcher.get(j);
            TimelineUpdate item = (TimelineUpdate) updates.get(k);
            Objects.requireNonNull(item);
            sparseArray.append(k, item);
        }
        values = sparseArray;
    }


    @Override
    public final void onMediationFailure(MediationError error) {
        try {
            ((BannerCallback) values).onFailure(error.toParcel());
        } catch (RemoteException remoteException) {
            // A remote failure is logged and not rethrown, so the caller never sees it.
            CacheLogger.error("", remoteException);
        }
    }

    public boolean hasKey(int key) {
        // Checks the EventFlags' own flags, not the copied SparseArray.
        if (((EventFlags) delegate).flags.get(key)) {
            return true;
        }
        return false;
    }

    public TimelineUpdate getByKey(int key) {
        TimelineUpdate update = (TimelineUpdate) ((SparseArray) values).get(key);
        // Throws NullPointerException for keys that were not copied in.
        Objects.requireNonNull(update);
        return update;
    }
}
