package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * A cutout background package; items of one category share the category's title map.
 */
public class CutoutBgBean extends RemoteResource {
    public Map<String, LocalizedText> titleMap;
    /** Passed to ImageCutoutBgFragment.processImage as its applyAll flag when the package is applied. */
    public boolean visible;

    public CutoutBgBean(JSONObject json) {
        super(json);
        if (json != null) {
            visible = json.optBoolean("visible");
        }
    }

    public static CutoutBgBean fromJson(JSONObject json) {
        return new CutoutBgBean(json);
    }

    /** Display name of the item's category (its title map in the device language). */
    public String getGroupName() {
        return CategoryKeyUtil.getKey(titleMap);
    }
}
