package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two model files of the portrait cutout (segmentation and matting) in
 * StoragePaths.getCutoutDir(). install() asks the store's download chain for the file
 * (PhotoGridMaker/cutout/ on the content server); the downloads report under the file's name.
 */
public final class CutoutModelItems {
    public static final String SEG_MODEL = "portrait_seg_v5.1.model";
    public static final String MATTING_MODEL = "portrait_matting_v5.1.model";

    private CutoutModelItems() {
    }

    public static String nameOf(boolean seg) {
        return seg ? SEG_MODEL : MATTING_MODEL;
    }

    /** Downloads the segmentation (seg true) or matting model file. */
    public static void install(boolean seg) {
        String name = nameOf(seg);
        try {
            CloudStoreManager.getInstance().downloadItem(new CutoutModelBean(new JSONObject()
                    .put("packageID", seg ? "portrait_seg" : "portrait_matting")
                    .put("baseURL", "PhotoGridMaker/cutout/").put("packageURL", name).put("downName", name)), true);
        } catch (JSONException e) {
            Logger2.error("CutoutModelItems", "install " + name + " failed: " + e);
        }
    }
}
