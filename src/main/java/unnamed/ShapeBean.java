package unnamed;

import org.json.JSONObject;

/**
 * An edit frame of the store: one file, named by the last segment of packageUrl, in
 * StoragePaths.getFramePath(packageKey).
 */
public class ShapeBean extends RemoteResource {
    public ShapeBean(JSONObject json) {
        super(json);
    }

    public String getFileName() {
        return FontBean.fileNameOf(packageUrl);
    }
}
