package unnamed;

/**
 * One entry of the adjust-tool list (brightness, contrast, ...): its label and icon resources.
 */
public class AdjustToolItem {
    public final int nameRes;
    public final int iconRes;

    public AdjustToolItem(int nameRes, int iconRes) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }
}
