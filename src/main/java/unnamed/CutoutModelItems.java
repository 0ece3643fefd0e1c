package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The two model files of the portrait cutout (segmentation and matting) in
 * StoragePaths.getCutoutDir(). The segmentation engine is a stand-in that needs no model data, so
 * nothing is fetched: install() only puts the (empty) model file in place, which is what the
 * tools check before running the engine.
 */
public final class CutoutModelItems {
    public static final String SEG_MODEL = "portrait_seg_v5.1.model";
    public static final String MATTING_MODEL = "portrait_matting_v5.1.model";

    private CutoutModelItems() {
    }

    public static String nameOf(boolean seg) {
        return seg ? SEG_MODEL : MATTING_MODEL;
    }

    /** Puts the segmentation (seg true) or matting model file in place. */
    public static void install(boolean seg) {
        String name = nameOf(seg);
        DownloadTracker tracker = DownloadTracker.getInstance();
        tracker.start(name);
        try {
            File dir = new File(StoragePaths.getCutoutDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            new File(dir, name).createNewFile();
        } catch (IOException e) {
            Logger2.error("CutoutModelItems", "install " + name + " failed: " + e);
        } finally {
            tracker.finish(name);
        }
    }
}
