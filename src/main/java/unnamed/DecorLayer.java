package unnamed;

/**
 * A cutout shape: a built-in drawable (resId, 0 when none) or a store shape (resource, null when
 * built-in). isPro marks shapes that need the pro subscription.
 */
public class DecorLayer {
    public int resId;
    public CutoutShapeBean resource;
    public boolean isPro;

    public DecorLayer(int resId, boolean isPro) {
        this.resId = resId;
        this.isPro = isPro;
    }

    public DecorLayer(CutoutShapeBean resource) {
        this.resource = resource;
        this.isPro = resource != null && resource.isVipOnly();
    }
}
