package unnamed;

import com.jalralin.collagemaker.activity.MainActivity;

import java.io.File;

/**
 * Finishes an interrupted data move: hidden folders of the old grid and collage folders that
 * have no copy in the app's external files dir yet are copied there. Nothing is deleted.
 */
public final class UpdateDataRunnable implements Runnable {
    public final MainActivity activity;
    public final int action;

    public UpdateDataRunnable(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        File target = activity.getExternalFilesDir("");
        if (target == null) {
            return;
        }
        copyMissing(new File(AppConfig.gridFolder), target);
        copyMissing(new File(AppConfig.collageFolder), target);
    }

    private static void copyMissing(File folder, File target) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory() && child.getName().startsWith(".")) {
                File copy = new File(target, child.getName());
                if (!copy.exists()) {
                    Logger2.log("MainActivity", "continue data move " + child.getAbsolutePath());
                    FileUtils.copyFolder(child.getAbsolutePath(), copy.getAbsolutePath(), null);
                }
            }
        }
    }
}
