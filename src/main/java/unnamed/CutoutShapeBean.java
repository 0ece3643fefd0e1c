package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * A cutout shape: one image file in StoragePaths.getShapePath(packageKey).
 */
public class CutoutShapeBean extends RemoteResource {
    public Map<String, LocalizedText> titleMap;
    /** File name of the shape; null until known, then taken from packageUrl. */
    public String fileName;

    public CutoutShapeBean(JSONObject json) {
        super(json);
        String name = json.optString("fileName");
        fileName = name.isEmpty() ? null : name;
    }

    /** Display name of the item's category (its title map in the device language). */
    public String getGroupName() {
        return CategoryKeyUtil.getKey(titleMap);
    }
}
