package unnamed;

/**
 * Stand-in for the mask clean-up filter run on an AI cutout mask; radius is its smoothing
 * radius in pixels. FilterImage applies it as a blur of the mask.
 */
public class MaskFilter extends ImageFilter {
    public final int radius;

    public MaskFilter(int radius) {
        this.radius = radius;
    }
}
