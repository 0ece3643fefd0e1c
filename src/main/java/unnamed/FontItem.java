package unnamed;

import org.json.JSONObject;

/**
 * One row of the font list: a bundled font, a custom (imported) font, a store font, or an online
 * font shown as a preview image ({@link #type} 4, carrying its {@link #fontBean}).
 */
public class FontItem {
    /** 4 = online font shown by its preview image; 0 = font shown as text in its own face. */
    public int type;
    public String name;
    /** Font file: an asset name ("Roboto-Regular.ttf") or an absolute path. */
    public String path;
    /** Store package key of the font; null for bundled and custom fonts. */
    public String productId;
    public String downloadUrl;
    public String previewUrl;
    public String iconUrl;
    public int activeType;
    public long updateTime;
    /** Last-modified time of a custom font file. */
    public long time;
    /** 1 while the font is downloading. */
    public int state;
    public FontBean fontBean;

    public FontItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public FontItem(String name, String path, long time) {
        this(name, path);
        this.time = time;
    }

    public FontItem(String name, String path, String productId, String downloadUrl, int activeType, long updateTime) {
        this(name, path);
        this.productId = productId;
        this.downloadUrl = downloadUrl;
        this.activeType = activeType;
        this.updateTime = updateTime;
    }

    public FontItem(int activeType, String name, String path, String previewUrl, String iconUrl,
                    String productId, FontBean fontBean) {
        this(name, path);
        this.type = 4;
        this.activeType = activeType;
        this.previewUrl = previewUrl;
        this.iconUrl = iconUrl;
        this.productId = productId;
        this.fontBean = fontBean;
    }

    /** A font a layout template needs, as listed in the template's JSON. */
    public FontItem(JSONObject json) {
        if (json == null) {
            return;
        }
        productId = json.optString("packageID");
        downloadUrl = json.optString("fontURL");
        name = json.optString("fontName");
        path = json.optString("fontFile");
    }
}
