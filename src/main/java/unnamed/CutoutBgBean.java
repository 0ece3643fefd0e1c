package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * A cutout background package; items of one category share the category's title map.
 */
public class CutoutBgBean extends RemoteResource {
    public Map<String, LocalizedText> titleMap;

    public CutoutBgBean(JSONObject json) {
        super(json);
    }

    public static CutoutBgBean fromJson(JSONObject json) {
        return new CutoutBgBean(json);
    }

    /** Display name of the item's category (its title map in the device language). */
    public String getGroupName() {
        return CategoryKeyUtil.getKey(titleMap);
    }
}
