package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A font of the store: one font file downloaded into StoragePaths.getFontPath(packageKey).
 */
public class FontBean extends RemoteResource {
    /** Language the font is made for, compared with the device language. */
    public String language;
    /** The font's display name. */
    public String fontName;
    /** Name of the package folder, the same value as packageKey. */
    public String packageName;

    public FontBean() {
        super(null);
    }

    public FontBean(JSONObject json) {
        super(json);
        language = json.optString("language");
        fontName = json.optString("fontName");
        packageName = packageKey;
    }

    /**
     * The file name is the last segment of packageUrl, e.g. ".../Roboto.ttf" gives "Roboto.ttf".
     */
    public String getFileName() {
        return fileNameOf(packageUrl);
    }

    static String fileNameOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
