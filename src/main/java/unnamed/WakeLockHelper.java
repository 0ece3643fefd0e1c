/*
 * Creates WorkManager-tagged wake locks and records each lock's tag in a weak map, so an entry can
 * be dropped once nothing else references its lock.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import java.util.WeakHashMap;

public class WakeLockHelper {
    public static final String TAG = WorkLogger.tagWithPrefix("WakeLocks");
    public static final WeakHashMap<PowerManager.WakeLock, String> wakeLockTags = new WeakHashMap<>();

    public static PowerManager.WakeLock acquireWakeLock(Context context, String str) {
        // "power" is Context.POWER_SERVICE.
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService("power");
        String tag = FilePrefixer.concat("WorkManager: ", str);
        // Level 1 is PowerManager.PARTIAL_WAKE_LOCK; newWakeLock only creates the lock, so the
        // caller still has to acquire it.
        PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(1, tag);
        // WeakHashMap is not synchronized, so every access to wakeLockTags must hold its monitor,
        // as this write does.
        synchronized (wakeLockTags) {
            wakeLockTags.put(newWakeLock, tag);
        }
        return newWakeLock;
    }
}
