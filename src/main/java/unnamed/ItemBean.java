package unnamed;

import org.json.JSONObject;

/**
 * A filter package of the store: count filter pieces named packageKey + i, downloaded one by
 * one from packageUrl + i.
 */
public class ItemBean extends RemoteResource {
    /** Colour of the divider on the detail page. */
    public String themeColor;
    /** Colour of the bar on the store row. */
    public String barColor;
    /** Colour of the filter group in the filter lists. */
    public String colorHex;
    /** Prefix of the filter names shown to the user, e.g. "A" gives A1..An. */
    public String namePrefix;
    /** Prefix of the filter item names in the filter lists. */
    public String filterPrefix;
    /** Base of the thumbnail URLs. */
    public String urlPrefix;
    public int encryptType;
    /** True for the filters that ship with the app. */
    public boolean isBuiltIn;
    /** Where the pieces are fetched from; the same value as packageUrl. */
    public String downloadUrl;

    public ItemBean() {
        super(null);
    }

    public ItemBean(JSONObject json) {
        super(json);
        themeColor = json.optString("themeColor");
        barColor = json.optString("barColor", themeColor);
        colorHex = json.optString("color", "#FFFFFF");
        namePrefix = json.optString("namePrefix");
        filterPrefix = json.optString("filterPrefix", namePrefix);
        urlPrefix = resolveUrl(baseUrl + json.optString("thumbPrefix", "thumb"));
        encryptType = json.optInt("encryptType");
        downloadUrl = packageUrl;
    }
}
