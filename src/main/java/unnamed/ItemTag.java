package unnamed;

/**
 * One entry of a background list (built-in entries such as "Store", "Custom", "Select", "Blur",
 * "White", "Color", or a store background pack). id is the entry key; for packs it is the
 * package key and item is the pack.
 */
public class ItemTag {
    public String id;
    public String letter;
    /** Display title; when null, titleRes names the string resource. */
    public String title;
    public int titleRes;
    public int iconRes;
    /** Thumbnail of a store pack. */
    public String imageUrl;
    /** A store pack (shown by its icon and title; downloaded on a tap while missing). */
    public boolean locked;
    public BackgroundBean item;

    public ItemTag() {
    }

    public ItemTag(String id, int titleRes, int iconRes) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
