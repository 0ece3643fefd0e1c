package unnamed;

import org.json.JSONObject;

/**
 * An edit frame of the store: one file, named by the last segment of packageUrl, in
 * StoragePaths.getFramePath(packageKey).
 */
public class ShapeBean extends RemoteResource {
    /** The frame category group it is listed under (FrameFragment matches it to a tab's groupIds). */
    public String groupId;
    /** Its position in the frame list, set by FrameFragment when the list is built. */
    public int index;

    public ShapeBean(JSONObject json) {
        super(json);
        if (json != null) {
            groupId = json.optString("groupId");
        }
    }

    public String getFileName() {
        return FontBean.fileNameOf(packageUrl);
    }
}
