/*
 * Progress callback for a data move that logs the percentage copied. It writes at most one line
 * per second, using the activity's lastSyncTime, and measures against its movedFileSize.
 */
package unnamed;

import com.jalralin.collagemaker.activity.MainActivity;

/** Logs the home screen's data move progress, at most once a second. */
public final class MainUpdateListener implements DataUpdateListener {
    public final MainActivity activity;

    public MainUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long copiedBytes) {
        long now = System.currentTimeMillis();
        if (now - activity.lastSyncTime < 1000L) {
            return;
        }
        activity.lastSyncTime = now;
        long total = activity.movedFileSize;
        // For example, 300 of 1200 bytes gives 25. Values past the total cap at 100, and a zero or
        // negative total logs 0%.
        int percent = total > 0 ? (int) Math.min(100L, copiedBytes * 100L / total) : 0;
        Logger2.log("MainActivity", "data move " + percent + "% (" + copiedBytes + "/" + total + ")");
    }
}
