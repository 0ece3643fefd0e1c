package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/** Asks the system whether it is low on memory, so no ad is loaded then. */
public final class MemoryChecker {
    private static final MemoryChecker INSTANCE = new MemoryChecker();

    public static MemoryChecker getInstance() {
        return INSTANCE;
    }

    public boolean isLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory;
    }

    private MemoryChecker() {
    }
}
