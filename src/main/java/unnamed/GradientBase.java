package unnamed;

/**
 * Base of the built-in fills offered in the colour lists: a gradient or a pattern, identified by
 * the drawable resource that previews (or draws) it.
 */
public class GradientBase {
    /** Drawable resource of the fill; 0 when it has none. */
    public int resId;

    public GradientBase() {
    }

    public GradientBase(int resId) {
        this.resId = resId;
    }
}
