package unnamed;

import org.json.JSONObject;

/**
 * A special (poster) font: besides the font file it may have a second file, e.g. a vertical
 * variant, and a preview image.
 */
public class PosterBean extends FontBean {
    /** URL of the second file; empty when there is none. */
    public String secondaryUrl;
    /** URL of the preview image. */
    public String imageUrl;

    public PosterBean(JSONObject json) {
        super(json);
        String secondary = json.optString("secondaryURL");
        secondaryUrl = secondary.isEmpty() ? "" : resolveUrl(baseUrl + secondary);
        imageUrl = resolveUrl(baseUrl + json.optString("imageURL", "image.webp"));
    }

    /** Where the installed font file is: its file name in the package's font folder. */
    public String getFontPath() {
        return StoragePaths.getFontPath(packageKey) + "/" + getFileName();
    }

    public String getSecondaryFileName() {
        return fileNameOf(secondaryUrl);
    }
}
