package unnamed;

/** Stand-in for the sharpen filter (see ImageFilter). */
public class SharpenFilter extends ImageFilter {
    public final int sharpnessLocation = newLocation();
    public float sharpness;
}
