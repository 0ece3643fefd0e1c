package unnamed;

/**
 * One entry of the mosaic brush list: a built-in brush (icon resource and brush type) or a cloud
 * texture pack (preset, key = package name, imagePath set once downloaded).
 */
public class MosaicConfig {
    /** Pro-only entry. */
    public boolean isPro;
    /** Comes from the cloud store. */
    public boolean isCloud;
    public int iconRes;
    public BrushType type;
    /** Draws a stroke outline along with the mosaic. */
    public boolean strokeFlag;
    public String key;
    public String itemName;
    public String imagePath;
    public boolean useFirstTexture = true;
    public boolean useLayeredMosaic;
    public MosaicPreset preset;
    public String iconUrl;
    public String title;
    public String downloadUrl;

    public MosaicConfig(boolean isPro, boolean isCloud, int iconRes, BrushType type, boolean strokeFlag) {
        this.isPro = isPro;
        this.isCloud = isCloud;
        this.iconRes = iconRes;
        this.type = type;
        this.strokeFlag = strokeFlag;
        this.itemName = String.valueOf(type);
    }

    public MosaicConfig(boolean isPro, boolean isCloud, BrushType type) {
        this(isPro, isCloud, 0, type, false);
    }
}
