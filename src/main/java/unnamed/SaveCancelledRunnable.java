package unnamed;

import java.io.File;

/**
 * Runs on PhotoManager's executor after a save was cancelled: the partly written output file is
 * removed and forgotten, so the next save starts afresh.
 */
public class SaveCancelledRunnable implements Runnable {
    private final PhotoManager manager;

    public SaveCancelledRunnable(PhotoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String path = manager.savedImagePath;
        if (path != null && path.startsWith(File.separator)) {
            File file = new File(path);
            if (file.exists() && !file.delete()) {
                Logger2.info("PhotoManager", "cancelled save left " + path);
            }
        }
        manager.savedImagePath = null;
    }
}
