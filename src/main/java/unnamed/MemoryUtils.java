package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/** Device memory checks for choosing the save resolution, and out-of-memory reporting. */
public class MemoryUtils {

    /** Total RAM of the device in megabytes; 0 when it can't be read. */
    public static long getTotalMemoryMb(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0L;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem / (1024L * 1024L);
    }

    /** Logs an out-of-memory in the named component. */
    public static void onOutOfMemory(String tag) {
        Runtime runtime = Runtime.getRuntime();
        Logger2.info(tag, "OutOfMemoryError, used=" + (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)
                + "MB max=" + runtime.maxMemory() / (1024 * 1024) + "MB");
    }
}
